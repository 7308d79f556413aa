/*
 * Shows a topic page for one group of the dynamic channel by displaying any cached response first
 * and then always requesting fresh data. On create it reads the cache file for this group, parses
 * it and posts either success or failure to the inherited handler, then calls sendContentMessage.
 * onCallback handles replies with the matching business code by replacing the inherited
 * rHeadLineContentPageList and posting success or failure. The same list can therefore be filled
 * twice, first from disk and then from the network.
 */
package com.belrazo.android.app;

import android.os.Bundle;
import android.view.View;

import com.belrazo.android.app.filecache.FileManager;
import com.belrazo.android.app.message.DynamicContentPageMessage;
import com.belrazo.android.app.message.J_Message;

public class DongtaiZhuangtiPageActivity extends ZhuangtiPageActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This message is never delivered; it exists to supply the business code for the cache
		// path and to parse the cached text.
		DynamicContentPageMessage mHeaderlineContentPageMessage = new DynamicContentPageMessage();
		mHeaderlineContentPageMessage.sN_mobile_category_id = "4";
		
		// The file read is FILEPATH/businessCode/groupId, which matches the cache file name the
		// request is given.
		String rtnStr = FileManager.readFileByLines(FileManager.FILEPATH + "/" + mHeaderlineContentPageMessage.getBusinessCode() + "/" + mHeadLinesModel.n_mobile_group_id );
		log.i("HeaderlineScrollPicMessage------" + rtnStr);
		
		if(rtnStr != null && rtnStr.length() > 0){//有缓存数据的时候，先显示缓存数据
			boolean bool = mHeaderlineContentPageMessage.parseRecvString(rtnStr);
			log.i("HeaderlineScrollPicMessage------" + bool);
			if(bool){//解析成功
				rHeadLineContentPageList = mHeaderlineContentPageMessage.rDynamicContentPageList;
				
				mHandler.sendEmptyMessage(HTTP_SUCCUSS_Content_in);
			}else{
				// A parse failure posts the failure message with obj left null, since
				// sendEmptyMessage carries no return text.
				mHandler.sendEmptyMessage(HTTP_FAIL_Content_in);//解析失败
			}
			
		}
		// The request runs on cache hit, parse failure and cache miss alike.
		sendContentMessage();
		
	}

	@Override
	protected void sendContentMessage() {
		// The fixed values "content", "dynamic" and "0" are combined with the category, group and
		// nav taken from mHeadLinesModel.
		DynamicContentPageMessage mHeaderlineContentPageMessage = new DynamicContentPageMessage(this);
		mHeaderlineContentPageMessage.sac = "content";
		mHeaderlineContentPageMessage.sop = "dynamic";
		mHeaderlineContentPageMessage.sModel = "0";
		mHeaderlineContentPageMessage.sN_mobile_category_id = mHeadLinesModel.n_mobile_category_id;
		mHeaderlineContentPageMessage.sN_mobile_group_id = mHeadLinesModel.n_mobile_group_id;
		mHeaderlineContentPageMessage.sNav = mHeadLinesModel.nav;
		mHeaderlineContentPageMessage.chacheFileName = mHeadLinesModel.n_mobile_group_id;
		mHeaderlineContentPageMessage.deliver();
		// The loading bar is shown only when the list is null or empty, so cached content stays
		// visible while the request is pending.
		if(rHeadLineContentPageList == null ||rHeadLineContentPageList.size() == 0){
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
		log.i("code-----" + code + "---errorCode---" + errorCode);	
		// Messages with any other business code get only the superclass handling.
		if("2013090527".equals(code)){
		
			DynamicContentPageMessage mHeaderlineContentPageMessage = (DynamicContentPageMessage)msg;
			if("0000000000".equals(errorCode)){
				//刷新页面
				rHeadLineContentPageList = mHeaderlineContentPageMessage.rDynamicContentPageList;
				mHandler.sendEmptyMessage(HTTP_SUCCUSS_Content_in);
			}else{
				// A failure here carries the server's return message as obj, unlike a cache parse
				// failure.
				mHandler.obtainMessage(HTTP_FAIL_Content_in, msg.getReturnMessage()).sendToTarget();
			}
			
		}
		
		// Returns false on every path.
		return false;
	}

}
