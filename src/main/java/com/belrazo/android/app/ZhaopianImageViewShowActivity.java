/*
 * Opens the image viewer for a recruitment item, using reply text cached on disk when it can.
 * onCreate builds the cache path from FileManager.FILEPATH, the message's business code and the
 * model's group id. A successful parse of the cached text posts the success message to the
 * inherited mHandler. Otherwise sendContentMessage asks the network, and onCallback posts that
 * reply's success or failure the same way.
 */
package com.belrazo.android.app;

import android.os.Bundle;
import android.view.View;

import com.belrazo.android.app.filecache.FileManager;
import com.belrazo.android.app.message.J_Message;
import com.belrazo.android.app.message.RecruitmentContentPageMessage;

public class ZhaopianImageViewShowActivity extends ImageViewShowActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Built without a callback, only to supply the business code for the cache path and to
		// parse the cached text.
		RecruitmentContentPageMessage mHeaderlineContentPageMessage = new RecruitmentContentPageMessage();
		String rtnStr = FileManager.readFileByLines(FileManager.FILEPATH + "/"
				+ mHeaderlineContentPageMessage.getBusinessCode() + "/"
				+ mHeadLinesModel.n_mobile_group_id);
		log.i("HeaderlineScrollPicMessage------" + rtnStr);
		// A non-empty cache skips the network request unless it fails to parse.
		if (rtnStr != null && rtnStr.length() > 0) {
			boolean bool = mHeaderlineContentPageMessage
					.parseRecvString(rtnStr);
			if (bool) {
				rHeadLineContentPageList = mHeaderlineContentPageMessage.rRecruitmentContentPageList;
				mHandler.sendEmptyMessage(HTTP_SUCCUSS_Content_in);
			} else {
				sendContentMessage();
			}
		} else {
			sendContentMessage();
		}
	}

	@Override
	protected void sendContentMessage() {
		RecruitmentContentPageMessage mHeaderlineContentPageMessage = new RecruitmentContentPageMessage(
				this);
		mHeaderlineContentPageMessage.sac = "content";
		mHeaderlineContentPageMessage.sop = "recruitment";
		mHeaderlineContentPageMessage.sModel = "0";
		mHeaderlineContentPageMessage.sN_mobile_category_id = mHeadLinesModel.n_mobile_category_id;
		mHeaderlineContentPageMessage.sN_mobile_group_id = mHeadLinesModel.n_mobile_group_id;
		mHeaderlineContentPageMessage.sNav = mHeadLinesModel.nav;
		// The cache file name is the group id, the same value that ends the path onCreate reads.
		mHeaderlineContentPageMessage.chacheFileName = mHeadLinesModel.n_mobile_group_id;
		mHeaderlineContentPageMessage.deliver();
		// The progress bar is shown and the retry image hidden only when no content is held yet.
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
		super.onCallback(msg);
		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		log.i("code-----" + code + "---errorCode---" + errorCode);
		// Only replies with this business code are handled, after the superclass has seen the
		// message; the method always returns false.
		if ("2013090597".equals(code)) {
			RecruitmentContentPageMessage mHeaderlineContentPageMessage = (RecruitmentContentPageMessage) msg;
			// 解析返回码，判断成功失败
			if ("0000000000".equals(errorCode)) {
				rHeadLineContentPageList = mHeaderlineContentPageMessage.rRecruitmentContentPageList;
				mHandler.sendEmptyMessage(HTTP_SUCCUSS_Content_in);

			} else {
				// 解析出错，交给异常处理机制，通知用户
				mHandler.obtainMessage(HTTP_FAIL_Content_in,
						msg.getReturnMessage()).sendToTarget();
			}
		}

		return false;
	}
}
