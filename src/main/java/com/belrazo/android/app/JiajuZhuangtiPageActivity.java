/*
 * Fills the content list for a page built on ZhuangtiPageActivity, first from a cached file at
 * FileManager.FILEPATH/businessCode/groupId and then always from a network request. A parsed cache
 * fills rHeadLineContentPageList at once and posts HTTP_SUCCUSS_Content_in, and a cache that fails
 * to parse posts HTTP_FAIL_Content_in. The network reply in onCallback then replaces the list and
 * posts again, so cached content is shown first and later refreshed.
 */
package com.belrazo.android.app;

import android.os.Bundle;
import android.view.View;

import com.belrazo.android.app.filecache.FileManager;
import com.belrazo.android.app.message.HouseholdarticlesContentPageMessage;
import com.belrazo.android.app.message.J_Message;

/**
 * 内容浏览页
 */
public class JiajuZhuangtiPageActivity extends ZhuangtiPageActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The parent's onCreate must run first, because mHeadLinesModel and the views are read
		// after it.
		super.onCreate(savedInstanceState);
		HouseholdarticlesContentPageMessage mHeaderlineContentPageMessage = new HouseholdarticlesContentPageMessage();
		// The category id is set on the instance that builds the cache path before the path is
		// read.
		mHeaderlineContentPageMessage.sN_mobile_category_id = "4";
		String rtnStr = FileManager.readFileByLines(FileManager.FILEPATH+"/"+mHeaderlineContentPageMessage.getBusinessCode()+"/"
				+mHeadLinesModel.n_mobile_group_id);
		log.i("HeaderlineScrollPicMessage------"+rtnStr);
		if(rtnStr!=null&&rtnStr.length()>0){
			boolean bool = mHeaderlineContentPageMessage.parseRecvString(rtnStr);
			log.i("HeaderlineScrollPicMessage------"+bool);
			if(bool){
				rHeadLineContentPageList = mHeaderlineContentPageMessage.rHouseHoldContentPageList;
				mHandler.sendEmptyMessage(HTTP_SUCCUSS_Content_in);
			}else{
				// An unparsable cache posts a failure, but the network request below is still
				// sent.
				mHandler.sendEmptyMessage(HTTP_FAIL_Content_in);
			}
		}
		// Sent even when the cache was parsed, so fresh content follows cached content.
		sendContentMessage();
	}
	@Override
	protected void sendContentMessage() {
		HouseholdarticlesContentPageMessage mHeaderlineContentPageMessage = new HouseholdarticlesContentPageMessage(this);
		mHeaderlineContentPageMessage.sac = "content";
		mHeaderlineContentPageMessage.sop = "householdarticles";
		mHeaderlineContentPageMessage.sModel = "0";
		mHeaderlineContentPageMessage.sN_mobile_category_id = mHeadLinesModel.n_mobile_category_id;
		mHeaderlineContentPageMessage.sN_mobile_group_id = mHeadLinesModel.n_mobile_group_id;
		mHeaderlineContentPageMessage.sNav = mHeadLinesModel.nav;		
		mHeaderlineContentPageMessage.chacheFileName = mHeadLinesModel.n_mobile_group_id;
		mHeaderlineContentPageMessage.deliver();
		// When cached content is already shown, the spinner stays hidden during the refresh.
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
		// Only replies with this business code are handled; all others fall through to return
		// false.
		if("2013090557".equals(code)){
			HouseholdarticlesContentPageMessage mHeaderlineContentPageMessage = (HouseholdarticlesContentPageMessage) msg;
			if("0000000000".equals(errorCode)){
				rHeadLineContentPageList = mHeaderlineContentPageMessage.rHouseHoldContentPageList;
				mHandler.sendEmptyMessage(HTTP_SUCCUSS_Content_in);
			}else{
				// A failure message also carries the server's return message as its obj.
				mHandler.obtainMessage(HTTP_FAIL_Content_in, msg.getReturnMessage()).sendToTarget();
			}
		}
		return false;
	}
}
