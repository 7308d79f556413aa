/*
 * Loads a topic page's headline content pages, first showing any cached copy and then requesting
 * fresh pages in every case. The cached list and a later reply both land in
 * rHeadLineContentPageList and post HTTP_SUCCUSS_Content_in to mHandler, so a good reply replaces
 * the cached pages. A failed reply posts HTTP_FAIL_Content_in with the server's message.
 */
package com.belrazo.android.app;

import android.os.Bundle;
import android.view.View;

import com.belrazo.android.app.filecache.FileManager;
import com.belrazo.android.app.message.HeaderlineContentPageMessage;
import com.belrazo.android.app.message.J_Message;

public class HeadLinesZhuangtiPageActivity extends ZhuangtiPageActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HeaderlineContentPageMessage mHeaderlineContentPageMessage=new HeaderlineContentPageMessage();
		//专题页的栏目id为4
		mHeaderlineContentPageMessage.sN_mobile_category_id="4";
		// The category id is set on the parsing instance before the cache file, named by business
		// code and group id, is read and parsed.
		String rtnStr=FileManager.readFileByLines(FileManager.FILEPATH+"/"+mHeaderlineContentPageMessage.getBusinessCode()+"/"+mHeadLinesModel.n_mobile_group_id);
		log.i("HeaderlineScrollPicMessage------"+rtnStr);
		if(rtnStr!=null&&rtnStr.length()>0){
			boolean bool=mHeaderlineContentPageMessage.parseRecvString(rtnStr);
			log.i("HeaderlineScrollPicMessage------"+bool);
			// A missing or empty file posts nothing, while a file that fails to parse posts the
			// failure message with no object; in both cases the request below still goes out.
			if(bool){
				rHeadLineContentPageList=mHeaderlineContentPageMessage.rHeadLineContentPageList;
				mHandler.sendEmptyMessage(HTTP_SUCCUSS_Content_in);	
			}else{
				mHandler.sendEmptyMessage(HTTP_FAIL_Content_in);
			}
		}
		// Runs whether or not the cache was read, so cached pages stay on screen only until the
		// reply arrives.
		sendContentMessage();
	}
	
	@Override
	protected void sendContentMessage() {
		HeaderlineContentPageMessage mHeaderlineContentPageMessage=new HeaderlineContentPageMessage(this);
		mHeaderlineContentPageMessage.sac="content";
		mHeaderlineContentPageMessage.sop="headerline";
		mHeaderlineContentPageMessage.sModel="0";
		mHeaderlineContentPageMessage.sN_mobile_category_id=mHeadLinesModel.n_mobile_category_id;
		mHeaderlineContentPageMessage.sN_mobile_group_id=mHeadLinesModel.n_mobile_group_id;
		mHeaderlineContentPageMessage.sNav=mHeadLinesModel.nav;
		mHeaderlineContentPageMessage.chacheFileName=mHeadLinesModel.n_mobile_group_id;
		mHeaderlineContentPageMessage.deliver();
		// When cached pages are already held, the refresh runs without showing the loading bar.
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
		String code=msg.getBusinessCode();
		String errorCode=msg.getErrorcode();
		log.i("code-----"+code+"---errorCode---"+errorCode);
		if("2013090507".equals(code)){
			HeaderlineContentPageMessage mHeaderlineContentPageMessage=(HeaderlineContentPageMessage)msg;
			if("0000000000".equals(errorCode)){
				rHeadLineContentPageList=mHeaderlineContentPageMessage.rHeadLineContentPageList;
				mHandler.sendEmptyMessage(HTTP_SUCCUSS_Content_in);	
	        }else{
	        	// Posts the failure even when cached pages are on screen, with the reply's return
	        	// message as the object.
	        	mHandler.obtainMessage(HTTP_FAIL_Content_in,msg.getReturnMessage()).sendToTarget();
	        }
		}
		return false;
	}
}
