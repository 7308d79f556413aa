/*
 * Shows the tip-off content page for the group in mHeadLinesModel, trying the cached file first
 * and sending a request only when that file is missing, empty or fails to parse. Both the cache
 * path and the network path put the result in rHeadLineContentPageList and signal mHandler with
 * HTTP_SUCCUSS_Content_in. onCallback handles only replies that carry one business code and passes
 * the others to the parent alone.
 */
package com.belrazo.android.app;

import android.os.Bundle;
import android.view.View;

import com.belrazo.android.app.filecache.FileManager;
import com.belrazo.android.app.message.BaoliaoContentPageMessage;
import com.belrazo.android.app.message.J_Message;

public class BaoliaoImageViewShowActivity extends ImageViewShowActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaoliaoContentPageMessage mHeaderlineContentPageMessage = new BaoliaoContentPageMessage();
		// The cache path is FILEPATH, then the message's business code, then the group id.
		// sendContentMessage passes the same group id as chacheFileName.
		String rtnStr = FileManager.readFileByLines(FileManager.FILEPATH+"/"+mHeaderlineContentPageMessage.getBusinessCode()+"/"+mHeadLinesModel.n_mobile_group_id);
		log.i("BaoliaoContentPageMessage------" + rtnStr);
		// A missing, empty or unparsable cache sends a request.
		if(rtnStr != null && rtnStr.length() >0)
		{
			
			boolean bool = mHeaderlineContentPageMessage.parseRecvString(rtnStr);
			if(bool)
			{
				rHeadLineContentPageList = mHeaderlineContentPageMessage.rHeadLineContentPageList;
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
		BaoliaoContentPageMessage mHeaderlineContentPageMessage = new BaoliaoContentPageMessage(this);
		mHeaderlineContentPageMessage.sac = "content";
		mHeaderlineContentPageMessage.sop = "tipoff";
		mHeaderlineContentPageMessage.sModel = "0";
		mHeaderlineContentPageMessage.sN_mobile_category_id = mHeadLinesModel.n_mobile_category_id;
		mHeaderlineContentPageMessage.sN_mobile_group_id = mHeadLinesModel.n_mobile_group_id;
		mHeaderlineContentPageMessage.sNav = mHeadLinesModel.nav;
		mHeaderlineContentPageMessage.chacheFileName = mHeadLinesModel.n_mobile_group_id;
		mHeaderlineContentPageMessage.deliver();
		// The loading bar is shown only while no list is held yet.
		if (rHeadLineContentPageList == null
				|| rHeadLineContentPageList.size() == 0) {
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
		// The parent handles every reply first, and false is returned in every case.
		super.onCallback(msg);
		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		log.i("code-----" + code + "---errorCode---" + errorCode);
		if ("2013090537".equals(code)) {
			
			// The cast assumes that any message with this business code is a
			// BaoliaoContentPageMessage.
			BaoliaoContentPageMessage mHeaderlineContentPageMessage = (BaoliaoContentPageMessage) msg;
			// Only an all-zero error code counts as success. Any other value, null included, goes
			// to failure with the server's return message as msg.obj.
			if ("0000000000".equals(errorCode)) {
				rHeadLineContentPageList = mHeaderlineContentPageMessage.rHeadLineContentPageList;
				mHandler.sendEmptyMessage(HTTP_SUCCUSS_Content_in);
			} else {
				mHandler.obtainMessage(HTTP_FAIL_Content_in,msg.getReturnMessage())
				.sendToTarget();
			}
		}
		return false;
	}



}
