/*
 * Loads the household-articles picture list for the gallery, first from a cache file at
 * FileManager.FILEPATH/businessCode/groupId and, when that is missing, empty or unparsable, from a
 * network request. Either source replaces rHeadLineContentPageList and posts
 * HTTP_SUCCUSS_Content_in so the parent's handler rebuilds the pages. The parent's onCreate must
 * run first because it reads mHeadLinesModel and binds the views used here.
 */
package com.belrazo.android.app;

import android.os.Bundle;
import android.view.View;

import com.belrazo.android.app.filecache.FileManager;
import com.belrazo.android.app.message.HouseholdarticlesContentPageMessage;
import com.belrazo.android.app.message.J_Message;

/**
 * 图片浏览页
 */
public class JiajuImageViewShowActivity extends ImageViewShowActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This instance is used only for its business code, which forms the cache path, and for
		// parsing the cached text.
		HouseholdarticlesContentPageMessage mHeaderlineContentPageMessage = new HouseholdarticlesContentPageMessage();
		String rtnStr = FileManager.readFileByLines(FileManager.FILEPATH+"/"+mHeaderlineContentPageMessage.getBusinessCode()+"/"
				+mHeadLinesModel.n_mobile_group_id);
		log.i("HeaderlineScrollPicMessage------"+rtnStr);
		// A request is sent when there is no cache or the cache fails to parse.
		if(rtnStr!=null&&rtnStr.length()>0){
			boolean bool = mHeaderlineContentPageMessage.parseRecvString(rtnStr);
			if(bool){
				rHeadLineContentPageList = mHeaderlineContentPageMessage.rHouseHoldContentPageList;
				// Going through mHandler keeps the refresh on the main thread and in order with
				// later network results.
				mHandler.sendEmptyMessage(HTTP_SUCCUSS_Content_in);
			}else{
				sendContentMessage();
			}
		}else{
			sendContentMessage();
		}
	}
	@Override
	protected void sendContentMessage() {
		// The activity is passed in; onCallback below picks out the reply by business code.
		HouseholdarticlesContentPageMessage mHeaderlineContentPageMessage = new HouseholdarticlesContentPageMessage(this);
		mHeaderlineContentPageMessage.sac = "content";
		mHeaderlineContentPageMessage.sop = "householdarticles";
		mHeaderlineContentPageMessage.sModel = "0";
		mHeaderlineContentPageMessage.sN_mobile_category_id = mHeadLinesModel.n_mobile_category_id;
		mHeaderlineContentPageMessage.sN_mobile_group_id = mHeadLinesModel.n_mobile_group_id;
		mHeaderlineContentPageMessage.sNav = mHeadLinesModel.nav;		
		// The cache name is the group id, the same file name the cache read in onCreate uses.
		mHeaderlineContentPageMessage.chacheFileName = mHeadLinesModel.n_mobile_group_id;
		mHeaderlineContentPageMessage.deliver();
		// The spinner is shown and the retry icon hidden only when no pictures are on screen yet.
		if(rHeadLineContentPageList==null||rHeadLineContentPageList.size()==0){
			mLoadding_bar.setVisibility(View.VISIBLE);
			mFail_ig.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public boolean onCallback(J_Message msg) {
		super.onCallback(msg);
		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		log.i("code-----"+code+"---errorCode---"+errorCode);
		// Replies with any other business code are ignored here.
		if("2013090557".equals(code)){
			HouseholdarticlesContentPageMessage mHeaderlineContentPageMessage = (HouseholdarticlesContentPageMessage) msg;
			// Any error code other than this value goes to the failure branch, which attaches the
			// return message to the handler message.
			if("0000000000".equals(errorCode)){
				rHeadLineContentPageList = mHeaderlineContentPageMessage.rHouseHoldContentPageList;
				mHandler.sendEmptyMessage(HTTP_SUCCUSS_Content_in);
			}else{
				mHandler.obtainMessage(HTTP_FAIL_Content_in, msg.getReturnMessage()).sendToTarget();
			}
		}
		return false;
	}
}
