/*
 * Shows the tip-off content page for the group in mHeadLinesModel, showing the cached copy when
 * there is one and then always requesting a fresh copy from the network. Unlike the image-view
 * variant, a cache that fails to parse signals HTTP_FAIL_Content_in with no message object. Cache
 * hits and network replies both fill rHeadLineContentPageList and notify mHandler, so a good cache
 * is shown and then replaced when the reply arrives.
 */
package com.belrazo.android.app;

import android.os.Bundle;
import android.view.View;

import com.belrazo.android.app.filecache.FileManager;
import com.belrazo.android.app.message.BaoliaoContentPageMessage;
import com.belrazo.android.app.message.J_Message;

public class BaoliaoZhuangtiPageActivity extends ZhuangtiPageActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaoliaoContentPageMessage mHeaderlineContentPageMessage = new BaoliaoContentPageMessage();
		// The category id is set before getBusinessCode is read, and that code forms part of the
		// cache path below.
		mHeaderlineContentPageMessage.sN_mobile_category_id = "4";
		// Example path: FILEPATH + "/" + business code + "/" + group id, the group id that
		// sendContentMessage also passes as chacheFileName.
		String rtnStr = FileManager.readFileByLines(FileManager.FILEPATH+"/"+mHeaderlineContentPageMessage.getBusinessCode()+"/"+mHeadLinesModel.n_mobile_group_id);
		log.i("HeaderlineScrollPicMessage------" + rtnStr);
		if(rtnStr != null && rtnStr.length() >0)
		{
			
			boolean bool = mHeaderlineContentPageMessage.parseRecvString(rtnStr);
			log.i("HeaderlineScrollPicMessage------" + bool);
			if(bool)
			{
				rHeadLineContentPageList = mHeaderlineContentPageMessage.rHeadLineContentPageList;
				mHandler.sendEmptyMessage(HTTP_SUCCUSS_Content_in);
			}else{
				mHandler.sendEmptyMessage(HTTP_FAIL_Content_in);
			}
		}
		
		// This runs even after a cache hit, so cached content is always refreshed from the
		// network.
		sendContentMessage();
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
		// When the cache has already filled the list, the loading bar stays hidden during the
		// refresh.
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
		// The parent's handling runs first, and this method returns false whatever the code.
		super.onCallback(msg);
		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		log.i("code-----" + code + "---errorCode---" + errorCode);
		if ("2013090537".equals(code)) {
			
			BaoliaoContentPageMessage mHeaderlineContentPageMessage = (BaoliaoContentPageMessage) msg;
			// An all-zero error code is success. Anything else sends HTTP_FAIL_Content_in with the
			// server's return message attached.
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
