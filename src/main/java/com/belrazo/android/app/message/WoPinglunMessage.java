/*
 * Builds the request query for a paged list of comments tied to one username, and turns the JSON
 * reply into PinglunMeModel entries. Callers set sUsername, sStart and sCount before toSendString
 * runs. The op and ac values come from the J_Message base. parseRecvString refills rMyPinglunList,
 * which callers read once parsing is done.
 */
package com.belrazo.android.app.message;

import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.json.J_JSONObject;
import com.belrazo.android.app.model.PinglunMeModel;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WoPinglunMessage extends J_Message {

	//合并拆分解析标签的公共字段 begin

	//------send------
	private static final String  S_username = "username=";
	private static final String  S_start ="start="; 
	private static final String  S_count ="count=";
	
	//接受的标识
	private static final String R_comments = "comments";
	private static final String R_p_id = "p_id";
	private static final String R_p_title = "p_title";
	private static final String R_myname = "myname";
	private static final String R_p_parent_id = "p_parent_id";
	private static final String R_my_comment = "my_comment";
	private static final String R_otherusername = "otherusername";
	private static final String R_other_comment = "other_comment";
	private static final String R_p_popularity = "p_popularity";
	private static final String R_p_created = "p_created";
	private static final String R_nav = "nav";
	
	//合并拆分解析标签的公共字段 end
	public String sUsername;
	public int sStart;
	public int sCount;

	public ArrayList<PinglunMeModel> rMyPinglunList = new ArrayList<PinglunMeModel>();
	
	/**
	 * Unlike the callback constructor below, this one leaves httpType as the base class sets it.
	 */
	public WoPinglunMessage(){
		super("2013090585");
	}
	
	public WoPinglunMessage(J_MessageCallback mCallback){
		
		super("2013090585",mCallback);
		httpType = 0;
	}

	@Override
	public String toSendString() {
		
		// Parts are joined in a fixed order with no URL encoding. With sUsername "li", sStart 0
		// and sCount 10, the query ends "&username=li&start=0&count=10". A null sUsername is
		// written as "username=null".
		StringBuffer sb = new StringBuffer();
		
		sb.append("op=" + sop);
		sb.append("&");
		sb.append("ac=" + sac);
		sb.append("&");
		sb.append(S_username + sUsername);
		sb.append("&");
		sb.append(S_start+ sStart);
		sb.append("&");
		sb.append(S_count + sCount);
		
		return sb.toString();
		
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		
		try{
			
			J_JSONObject jObj = new J_JSONObject(rtnStr);
			
			String mTempStr = null;
			
			//j用户评论
			
			mTempStr = jObj.getString(R_comments);
			
			// The list is cleared only after rtnStr parses as an object, so a reply that is not
			// valid JSON leaves the earlier entries in place.
			rMyPinglunList.clear();
			
			if (mTempStr != null) {
				
				// getString hands back the array as text, so it is parsed again here.
				JSONArray  jsonArray = new JSONArray(mTempStr);
				
				int len = jsonArray.length();
				
				for (int i = 0; i < len; i++) {
					
					PinglunMeModel mMyPinglunModel = new PinglunMeModel();
					
					JSONObject mTemp = (JSONObject) jsonArray.get(i);
					
					// A missing required key throws JSONException, which ends the loop in the
					// catch below. Entries added before that point stay in the list.
					mMyPinglunModel.p_id = (mTemp.getString(R_p_id)); 
					// The one-argument decode uses the platform default charset and turns '+' into
					// a space.
					mMyPinglunModel.p_title = java.net.URLDecoder.decode(mTemp.getString(R_p_title));
					mMyPinglunModel.myname = java.net.URLDecoder.decode(mTemp.getString(R_myname));
					mMyPinglunModel.p_parent_id = (mTemp.getString(R_p_parent_id));
					mMyPinglunModel.my_comment = java.net.URLDecoder.decode(mTemp.getString(R_my_comment));
					// Optional keys leave their field null when the reply omits them.
					if(mTemp.has(R_otherusername)){
						mMyPinglunModel.othername =  java.net.URLDecoder.decode(mTemp.getString(R_otherusername));	
					}
					
					if(mTemp.has(R_other_comment)){
						mMyPinglunModel.other_comment = java.net.URLDecoder.decode(mTemp.getString(R_other_comment));
					}
					
					mMyPinglunModel.p_popularity = (mTemp.getString(R_p_popularity));
					mMyPinglunModel.p_created = (mTemp.getString(R_p_created));
					
					if(mTemp.has(R_nav)){
						mMyPinglunModel.nav = (mTemp.getString(R_nav));
					}
					
					rMyPinglunList.add(mMyPinglunModel);
					
				}
				
				return false;
			}
			
		}catch(JSONException mExc){
			
			mExc.printStackTrace();
		}
		
		return false;
	}
	
	
}
