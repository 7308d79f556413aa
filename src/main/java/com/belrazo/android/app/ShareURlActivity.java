/*
 * Requests a share link for the headline model in mHeadLinesModel and keeps the answer in shareUrl
 * for subclasses. sendShare builds one ShareUrlMessage and delivers it. The message's action,
 * group-id parameter name and reply field name depend on the model's nav value. onCallback picks
 * out the matching reply and stores its URL. Subclasses must set mHeadLinesModel before calling
 * sendShare, or no request is made.
 */
package com.belrazo.android.app;

import android.os.Bundle;

import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.J_Message;
import com.belrazo.android.app.message.ShareUrlMessage;
import com.belrazo.android.app.model.HeadLinesModel;

public class ShareURlActivity extends BaseActivity implements
		J_MessageCallback {
	/**
	 * Left null here; subclasses assign it, and sendShare does nothing while it is null.
	 */
	protected HeadLinesModel mHeadLinesModel;
	/**
	 * Null until a successful share reply reaches onCallback; each later successful reply
	 * overwrites it.
	 */
	public String shareUrl ;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	};
	
	/**
	 * Each nav value from "1" to "8" picks a fixed trio of values. For "3", sac becomes
	 * "economics", the parameter name "e_mobile_group_id" and the reply field "share_economics".
	 * The group id value always comes from n_mobile_group_id. Any other nav, including null,
	 * leaves those three fields unset but still delivers the message with sop and R_share_url.
	 */
	protected void sendShare() {
		if(mHeadLinesModel != null ){
			String nav = mHeadLinesModel.nav ;
		ShareUrlMessage mShareUrlMessage = new ShareUrlMessage(this);
		
		mShareUrlMessage.sop = "share";
		if("1".equals(nav)){
		mShareUrlMessage.sac = "headerline";
		mShareUrlMessage.S_n_mobile_group_id = "n_mobile_group_id";
		mShareUrlMessage.s_N_mobile_group_id = mHeadLinesModel.n_mobile_group_id;
		mShareUrlMessage.R_share_headerline = "share_headerline";
		}else if("2".equals(nav)){
			mShareUrlMessage.sac = "dynamic";
			mShareUrlMessage.S_n_mobile_group_id = "e_mobile_group_id";
			mShareUrlMessage.s_N_mobile_group_id = mHeadLinesModel.n_mobile_group_id;
			mShareUrlMessage.R_share_headerline = "share_dynamic";
		}else if("3".equals(nav)){
			mShareUrlMessage.sac = "economics";
			mShareUrlMessage.S_n_mobile_group_id = "e_mobile_group_id";
			mShareUrlMessage.s_N_mobile_group_id = mHeadLinesModel.n_mobile_group_id;
			mShareUrlMessage.R_share_headerline = "share_economics";
		}else if("4".equals(nav)){
			mShareUrlMessage.sac = "tipoff";
			mShareUrlMessage.S_n_mobile_group_id = "h_mobile_group_id";
			mShareUrlMessage.s_N_mobile_group_id = mHeadLinesModel.n_mobile_group_id;
			mShareUrlMessage.R_share_headerline = "share_tipoff";
		}else if("5".equals(nav)){
			mShareUrlMessage.sac = "hotestate";
			mShareUrlMessage.S_n_mobile_group_id = "h_mobile_group_id";
			mShareUrlMessage.s_N_mobile_group_id = mHeadLinesModel.n_mobile_group_id;
			mShareUrlMessage.R_share_headerline = "share_hotestate";
		}else if("6".equals(nav)){
			mShareUrlMessage.sac = "householdarticles";
			mShareUrlMessage.S_n_mobile_group_id = "h_mobile_group_id";
			mShareUrlMessage.s_N_mobile_group_id = mHeadLinesModel.n_mobile_group_id;
			mShareUrlMessage.R_share_headerline = "share_householdarticles";
		}else if("7".equals(nav)){
			mShareUrlMessage.sac = "school";
			mShareUrlMessage.S_n_mobile_group_id = "s_mobile_group_id";
			mShareUrlMessage.s_N_mobile_group_id = mHeadLinesModel.n_mobile_group_id;
			mShareUrlMessage.R_share_headerline = "share_school";
		}else if("8".equals(nav)){
			mShareUrlMessage.sac = "recruitment";
			mShareUrlMessage.S_n_mobile_group_id = "r_mobile_group_id";
			mShareUrlMessage.s_N_mobile_group_id = mHeadLinesModel.n_mobile_group_id;
			mShareUrlMessage.R_share_headerline = "share_recruitment";
		}
		mShareUrlMessage.R_share_url = "share_url";
		mShareUrlMessage.deliver();
		}
	}

	@Override
	public boolean onCallback(J_Message msg) {
		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		log.i("code----"+"shareUrl----"+code +"---errorCode----"+errorCode);
		// Only the share business code is handled. A reply with any other error code leaves
		// shareUrl unchanged, and the method always returns false.
		if ("2013090590".equals(code)) {
			ShareUrlMessage mShareUrlMessage = (ShareUrlMessage) msg;
			if ("0000000000".equals(errorCode)) {
				shareUrl = mShareUrlMessage.rShare_url;
				log.i("shareUrl----"+shareUrl);
			} 
		}
		return false;
	}

	@Override 
	protected void onDestroy() {
		super.onDestroy();
	}

}
