/*
 * Shows a school content page by first filling the inherited content list from a cached file, then
 * asking the server for fresh content. Both the cache path in onCreate and the server reply in
 * onCallback end by sending the parent's mHandler the same success or failure codes, so the parent
 * handles display the same way for either source. onCallback handles only replies with this
 * screen's business code.
 */
package com.belrazo.android.app;

import android.os.Bundle;
import android.view.View;

import com.belrazo.android.app.filecache.FileManager;
import com.belrazo.android.app.message.J_Message;
import com.belrazo.android.app.message.SchoolContentPageMessage;

public class SchoolZhuangtiPageActivity extends ZhuangtiPageActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate runs before any inherited field such as mHeadLinesModel is read below.
		super.onCreate(savedInstanceState);
		SchoolContentPageMessage mHeaderlineContentPageMessage = new SchoolContentPageMessage();
		mHeaderlineContentPageMessage.sN_mobile_category_id="4";
		// The cache file is read from FILEPATH/<business code>/<group id>, and the same group id
		// is given as chacheFileName in sendContentMessage.
		String rtnStr =FileManager.readFileByLines(FileManager.FILEPATH+"/"+mHeaderlineContentPageMessage.getBusinessCode()+ "/"
				+mHeadLinesModel.n_mobile_group_id);
		log.i("HeaderlineScrollPicMessage------"+rtnStr);
		// With no cached text (null or empty), nothing is posted here and the screen waits for the
		// server reply.
		if(rtnStr != null && rtnStr.length() > 0){
			/** 解析收到的字符串 */
			boolean bool = mHeaderlineContentPageMessage.parseRecvString(rtnStr);
			log.i("HeaderlineScrollPicMessage------"+bool);
			if (bool) {
				rHeadLineContentPageList = mHeaderlineContentPageMessage.rHeadLineContentPageList;
				mHandler.sendEmptyMessage(HTTP_SUCCUSS_Content_in);
			} else {
				/** 解析失败 */
				mHandler.sendEmptyMessage(HTTP_FAIL_Content_in);
			}
		}
		// The server request is sent even after a good cache hit, so cached items show first and
		// are replaced when the reply arrives.
		sendContentMessage();
	}
	
	
	@Override
	protected void sendContentMessage() {
		SchoolContentPageMessage mHeaderlineContentPageMessage = new SchoolContentPageMessage(
				SchoolZhuangtiPageActivity.this);
		mHeaderlineContentPageMessage.sac = "content";
		mHeaderlineContentPageMessage.sop = "school";
		mHeaderlineContentPageMessage.sModel = "0";
		mHeaderlineContentPageMessage.sN_mobile_category_id =mHeadLinesModel.n_mobile_category_id;
		mHeaderlineContentPageMessage.sN_mobile_group_id = mHeadLinesModel.n_mobile_group_id;
		mHeaderlineContentPageMessage.sNav =mHeadLinesModel.nav;
		mHeaderlineContentPageMessage.chacheFileName=mHeadLinesModel.n_mobile_group_id;
		mHeaderlineContentPageMessage.deliver();
		// If the list already holds items, for example from the cache, the current view is left
		// alone; only an empty list brings up the loading bar and hides the retry image.
		if (null != rHeadLineContentPageList
				&& rHeadLineContentPageList.size() > 0) {

		} else {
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
		// The parent's handling runs first; this method then adds handling for its own business
		// code and always returns false.
		super.onCallback(msg);
		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		log.i("code-----" + code + "---errorCode---" + errorCode);
		if ("2013090517".equals(code)) {
			SchoolContentPageMessage mHeaderlineContentPageMessage = (SchoolContentPageMessage) msg;
			if ("0000000000".equals(errorCode)) {
				/** 成功 */
				rHeadLineContentPageList=mHeaderlineContentPageMessage.rHeadLineContentPageList;
				mHandler.sendEmptyMessage(HTTP_SUCCUSS_Content_in);
			} else {
				// On failure the server's return message rides along as the message object.
				mHandler.obtainMessage(HTTP_FAIL_Content_in,
						msg.getReturnMessage()).sendToTarget();
			}
		}
		
		return false;
	}
	
	 
}
