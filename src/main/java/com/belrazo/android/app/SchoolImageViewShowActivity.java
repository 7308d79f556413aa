/*
 * An image-viewing screen for school items that loads the item's content list from a cache file
 * before going to the network. The file path is built from the message's business code and the
 * item's n_mobile_group_id. If that file exists and parses, its list is used and
 * HTTP_SUCCUSS_Content_in is sent to the inherited handler. Otherwise a request with the school
 * operation is delivered, and its reply comes back through onCallback to the same handler path.
 * The inherited fields mHeadLinesModel, rHeadLineContentPageList and mHandler are shared with the
 * parent screen.
 */
package com.belrazo.android.app;

import android.os.Bundle;
import android.view.View;

import com.belrazo.android.app.filecache.FileManager;
import com.belrazo.android.app.message.J_Message;
import com.belrazo.android.app.message.SchoolContentPageMessage;

public class SchoolImageViewShowActivity extends ImageViewShowActivity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mHeadLinesModel must already be set when super.onCreate returns, because the cache path
		// below uses its group id.
		super.onCreate(savedInstanceState);
		
		
		// Without a callback, this message object is used only to get the business code for the
		// cache path and to parse the cached text. The path is FILEPATH/<business
		// code>/<n_mobile_group_id>.
		SchoolContentPageMessage mHeaderlineContentPageMessage = new SchoolContentPageMessage();
		//先去缓存
		String rtnStr = FileManager.readFileByLines(FileManager.FILEPATH+"/"+mHeaderlineContentPageMessage.getBusinessCode()
				+ "/" + mHeadLinesModel.n_mobile_group_id);
		log.i("HeaderlineScrollPicMessage------"+rtnStr);
		if(rtnStr != null && rtnStr.length() > 0)
		{
			// If the cached text fails to parse, the code falls back to a network request instead
			// of showing stale or partial data.
			boolean bool = mHeaderlineContentPageMessage.parseRecvString(rtnStr);
			if(bool)
			{
				rHeadLineContentPageList = mHeaderlineContentPageMessage.rHeadLineContentPageList;
				mHandler.sendEmptyMessage(HTTP_SUCCUSS_Content_in);
			}
			else
				sendContentMessage();
		}
		else
			sendContentMessage();
	}
	
	
	@Override
	protected void sendContentMessage()
	{
		SchoolContentPageMessage mHeaderlineContentPageMessage = new SchoolContentPageMessage(this);
		/***ac		需要参数	调用方法*/
		mHeaderlineContentPageMessage.sac = "content";
		mHeaderlineContentPageMessage.sop = "school";
		mHeaderlineContentPageMessage.sModel = "0";
		mHeaderlineContentPageMessage.sN_mobile_category_id = mHeadLinesModel.n_mobile_category_id;
		mHeaderlineContentPageMessage.sN_mobile_group_id = mHeadLinesModel.n_mobile_group_id;
		mHeaderlineContentPageMessage.sNav = mHeadLinesModel.nav;
        
		// The cache file name is the same group id that the onCreate cache lookup uses.
		mHeaderlineContentPageMessage.chacheFileName = mHeadLinesModel.n_mobile_group_id;
		
		mHeaderlineContentPageMessage.deliver();
		
		// The loading bar is shown and the failure image hidden only while no content list has
		// been loaded yet.
		if(rHeadLineContentPageList == null || rHeadLineContentPageList.size() == 0)
		{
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
		// The parent's callback handling runs first, and then this business code is handled here.
		super.onCallback(msg);
		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		
		log.i("code-----"+code+"---errorCode---"+errorCode);
		
		// The cast is valid only for this business code. A success error code stores the parsed
		// list and signals success, and any other code passes the return message to the failure
		// case.
		if("2013090517".equals(code))
		{
			SchoolContentPageMessage mHeaderlineContentPageMessage = (SchoolContentPageMessage) msg;
			if("0000000000".equals(errorCode))
			{
				rHeadLineContentPageList = mHeaderlineContentPageMessage.rHeadLineContentPageList;
				mHandler.sendEmptyMessage(HTTP_SUCCUSS_Content_in);
			}
			else
			{
				mHandler.obtainMessage(HTTP_FAIL_Content_in,
						msg.getReturnMessage()).sendToTarget();
			}
		}
		
		return false;
	}
}
