/*
 * Loads the content list for one group in the dynamic channel's image viewer. It first tries a
 * cached response read from disk and falls back to a network request when that cache is missing,
 * empty or unparseable. sendContentMessage builds the request from the inherited mHeadLinesModel.
 * onCallback accepts only replies with the matching business code, stores their list in the
 * inherited rHeadLineContentPageList and signals the inherited handler. The cache hit and the
 * successful reply both post HTTP_SUCCUSS_Content_in, so they share one display path.
 */
package com.belrazo.android.app;

import android.os.Bundle;
import android.view.View;

import com.belrazo.android.app.filecache.FileManager;
import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.DynamicContentPageMessage;
import com.belrazo.android.app.message.J_Message;

//动态频道图片查看
public class DongtaiImageViewShowActivity extends ImageViewShowActivity implements View.OnClickListener, J_MessageCallback{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This message is never delivered; it serves only to obtain the business code for the
		// cache path and to parse the cached text.
		DynamicContentPageMessage mHeaderlineContentPageMessage = new DynamicContentPageMessage();
		
		// Cache files live at FILEPATH/businessCode/groupId, and sendContentMessage uses the same
		// group id as the cache file name.
		String rtnStr = FileManager.readFileByLines(FileManager.FILEPATH + "/" + mHeaderlineContentPageMessage.getBusinessCode() + "/" + mHeadLinesModel.n_mobile_group_id );
		log.i("HeaderlineScrollPicMessage------" + rtnStr);
		
		// A cache that fails to parse is treated as no cache, and a request is sent.
		if(rtnStr != null && rtnStr.length() > 0){//有缓存数据的时候，先显示缓存数据
			boolean bool = mHeaderlineContentPageMessage.parseRecvString(rtnStr);
			
			if(bool){//解析成功
				rHeadLineContentPageList = mHeaderlineContentPageMessage.rDynamicContentPageList;
				// No request is sent after a successful cache parse; the handler alone shows the
				// list.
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
		// A fresh request is built on every call with the fixed values "content", "dynamic" and
		// "0"; the category, group and nav come from mHeadLinesModel.
		DynamicContentPageMessage mHeaderlineContentPageMessage = new DynamicContentPageMessage(this);
		mHeaderlineContentPageMessage.sac = "content";
		mHeaderlineContentPageMessage.sop = "dynamic";
		mHeaderlineContentPageMessage.sModel = "0";
		mHeaderlineContentPageMessage.sN_mobile_category_id = mHeadLinesModel.n_mobile_category_id;
		mHeaderlineContentPageMessage.sN_mobile_group_id = mHeadLinesModel.n_mobile_group_id;
		mHeaderlineContentPageMessage.sNav = mHeadLinesModel.nav;
		mHeaderlineContentPageMessage.chacheFileName = mHeadLinesModel.n_mobile_group_id;
		mHeaderlineContentPageMessage.deliver();
		// The loading bar appears, and the failure image is hidden, only while the list is null or
		// empty.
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
		// Only replies with this business code are handled here; other messages get just the
		// superclass call.
		if("2013090527".equals(code)){

			DynamicContentPageMessage mDynamicContentPageMessage = (DynamicContentPageMessage)msg;
			if("0000000000".equals(errorCode)){
				//刷新页面
				rHeadLineContentPageList = mDynamicContentPageMessage.rDynamicContentPageList;
				mHandler.sendEmptyMessage(HTTP_SUCCUSS_Content_in);
			}else{
				// Every other error code, including null, is reported as a failure, with the
				// server's return message attached as the handler Message's obj.
				mHandler.obtainMessage(HTTP_FAIL_Content_in, msg.getReturnMessage()).sendToTarget();
			}

		}

		// The return value is false on every path.
		return false;
	}
}
