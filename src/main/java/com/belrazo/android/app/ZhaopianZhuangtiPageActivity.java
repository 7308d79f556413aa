/*
 * Recruitment variant of the topic page that shows cached content first and then always refreshes
 * from the network. onCreate reads cached reply text stored under the message's business code and
 * the model's group id. It posts success or failure to the inherited mHandler depending on the
 * parse, then calls sendContentMessage whatever the cache held. The network reply reaches
 * onCallback, which posts a second success or failure message.
 */
package com.belrazo.android.app;

import android.os.Bundle;
import android.view.View;

import com.belrazo.android.app.filecache.FileManager;
import com.belrazo.android.app.message.J_Message;
import com.belrazo.android.app.message.RecruitmentContentPageMessage;

public class ZhaopianZhuangtiPageActivity extends ZhuangtiPageActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RecruitmentContentPageMessage mHeaderlineContentPageMessage = new RecruitmentContentPageMessage();
		// This parse-only message has no callback; its category id is set before its business code
		// and parser are used.
		mHeaderlineContentPageMessage.sN_mobile_category_id = "4";
		String rtnStr = FileManager.readFileByLines(FileManager.FILEPATH + "/"
				+ mHeaderlineContentPageMessage.getBusinessCode() + "/"
				+ mHeadLinesModel.n_mobile_group_id);
		log.i("HeaderlineScrollPicMessage------" + rtnStr);
		if (rtnStr != null && rtnStr.length() > 0) {

			boolean bool = mHeaderlineContentPageMessage
					.parseRecvString(rtnStr);
			log.i("HeaderlineScrollPicMessage------" + bool);
			if (bool) {
				rHeadLineContentPageList = mHeaderlineContentPageMessage.rRecruitmentContentPageList;
				mHandler.sendEmptyMessage(HTTP_SUCCUSS_Content_in);
			} else {
				// A cache that fails to parse posts the failure message, while an empty cache
				// posts nothing; the request below is sent in both cases.
				mHandler.sendEmptyMessage(HTTP_FAIL_Content_in);
			}

		} 
		sendContentMessage();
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
		mHeaderlineContentPageMessage.chacheFileName = mHeadLinesModel.n_mobile_group_id;
		mHeaderlineContentPageMessage.deliver();
		// onCreate assigns the cached list before calling this, so after a cache hit with items,
		// say three, the progress bar is not shown here while the fresh reply is fetched.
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
		// A successful reply replaces any cached list and posts success again, so the page is
		// redrawn with fresh data; a failure posts the reply's return message.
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
