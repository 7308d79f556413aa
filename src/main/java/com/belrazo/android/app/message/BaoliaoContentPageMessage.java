/*
 * Request and reply handling for the content-page message with code 2013090537. toSendString
 * builds an op/ac query with group id, category id, nav and model. parseRecvString picks a parser
 * by category id and appends one HeadLinesModel per array element to rHeadLineContentPageList.
 * Category 4 reads the tipoff_4 array with topic-style fields; any other category reads tipoff_2
 * with picture-group fields. Both parsers return false on a JSONException, and rows added before
 * the error stay in the list.
 */
package com.belrazo.android.app.message;

import android.util.Log;

import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.json.J_JSONObject;
import com.belrazo.android.app.model.HeadLinesModel;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaoliaoContentPageMessage extends J_Message {
	
	private static final String R_n_title = "h_title";
	private static final String R_n_mobile_group_id = "h_mobile_group_id";
	private static final String R_n_mobile_category_id = "h_mobile_category_id";
	private static final String R_n_mobile_pic_group_url = "h_mobile_pic_group_url";
	private static final String R_n_comment_nums = "h_comment_nums";
	private static final String R_n_created = "h_created";
	private static final String R_n_mobile_count = "h_mobile_count";
	private static final String R_nav = "nav";
	private static final String R_n_mobile_pic_content = "h_mobile_pic_content";
	private static final String R_clicks = "clicks";
	
	private static final String R_n_id = "h_id";
	private static final String R_n_u_id = "h_u_id";
	private static final String R_n_mobile_category_name = "h_mobile_category_name";
	private static final String R_n_mobile_href = "h_mobile_href";
	private static final String R_n_m_intro = "h_m_intro";
	private static final String R_n_pic_url = "h_pic_url";
	
	/**
	 * Send-side keys carry the trailing equals sign, so toSendString appends values directly.
	 */
	private static final String S_n_mobile_group_id = "h_mobile_group_id=";
	private static final String S_n_mobile_category_id = "h_mobile_category_id=";
	private static final String S_nav = "nav=";
	private static final String S_model = "model=";
	
	/**
	 * Reply array key; parseRecvString sets it before either parser runs, so the parsers never use
	 * the initial value.
	 */
	private String R_headerline_2 = "tipoff_2";
	
	public String sN_mobile_group_id;
	public String sN_mobile_category_id;
	public String sNav;
	public String sModel;
	
	public ArrayList<HeadLinesModel> rHeadLineContentPageList = new ArrayList<HeadLinesModel>();
	
	public BaoliaoContentPageMessage() {
		super("2013090537");
	}
	
	public BaoliaoContentPageMessage(J_MessageCallback cb) {
		super("2013090537", cb);
		// Only this constructor sets httpType; J_NetworkService compares it with J_Consts.HTTP_GET
		// and HTTP_POST.
		httpType = 0;
	}

	@Override
	public String toSendString() {
		// Values are appended without URL encoding, and a null field shows as the text null. With
		// sop a, sac b, group 7, category 4, nav 3 and model m the result is
		// op=a&ac=b&h_mobile_group_id=7&h_mobile_category_id=4&nav=3&model=m.
		StringBuffer sb = new StringBuffer();
		sb.append("op=" + sop);
		sb.append("&");
		sb.append("ac=" + sac);
		
		sb.append("&");
		sb.append(S_n_mobile_group_id + sN_mobile_group_id);
		
		sb.append("&");
		sb.append(S_n_mobile_category_id + sN_mobile_category_id);
		
		sb.append("&");
		sb.append(S_nav + sNav);
		
		sb.append("&");
		sb.append(S_model + sModel);
		
		return sb.toString();
	}

	@Override
	public boolean parseRecvString(String str) {
		boolean bool = false;
		// Calling equals on the literal avoids a null check, so a null category id takes the
		// tipoff_2 branch.
		if("4".equals(sN_mobile_category_id)){ 
			R_headerline_2 = "tipoff_4";
			bool = parserZhuanti(str);
			
		}else{
			R_headerline_2 = "tipoff_2";
			bool = parserTUji(str);
		}
		
		return bool;
	}
	
	/**
	 * Reads picture-group rows. Every key read with getString is required and throws JSONException
	 * when absent, which ends the loop; only picture content and clicks are optional.
	 */
	private boolean parserTUji(String str){
		boolean bool = false;
		try {
			J_JSONObject replyJson = new J_JSONObject(str);
			String listStr = replyJson.getString(R_headerline_2);
			if (listStr != null) {
				JSONArray listArray = new JSONArray(listStr);
				int m = listArray.length();
				for (int k = 0; k < m; k++) {
					HeadLinesModel mHeadLinesModel = new HeadLinesModel();
					// A non-object element throws ClassCastException, which the JSONException
					// handler does not catch, so it reaches the caller.
					JSONObject yhome = (JSONObject) listArray.get(k);
					
					mHeadLinesModel.n_mobile_group_id = yhome.getString(R_n_mobile_group_id);
					// Text fields arrive URL-encoded; the one-argument decode uses the platform
					// default charset.
					mHeadLinesModel.n_title = URLDecoder.decode(yhome.getString(R_n_title));
					mHeadLinesModel.n_mobile_category_id = yhome.getString(R_n_mobile_category_id);
					mHeadLinesModel.n_mobile_pic_group_url = yhome.getString(R_n_mobile_pic_group_url);
					mHeadLinesModel.n_comment_nums = yhome.getString(R_n_comment_nums);
					mHeadLinesModel.n_created = yhome.getString(R_n_created);
					mHeadLinesModel.n_mobile_count = yhome.getString(R_n_mobile_count);
					mHeadLinesModel.nav = yhome.getString(R_nav);
					if(yhome.has(R_n_mobile_pic_content)){
						mHeadLinesModel.n_mobile_pic_content = URLDecoder.decode(yhome.getString(R_n_mobile_pic_content));
					}
					if(yhome.has(R_clicks)){
						mHeadLinesModel.clicks = yhome.getString(R_clicks);
					}
					
					rHeadLineContentPageList.add(mHeadLinesModel);
				}
			}

			// Set after the loop, so an empty array still counts as success.
			bool = true;
		} catch (JSONException e) {
			Log.e("HeaderlineContentPageMessage---", e.getMessage());
		}
		
		return bool;
	}
	
	/**
	 * Reads topic rows. h_id, intro and clicks are optional and the rest are required; the
	 * h_pic_url value is stored in n_small_pic_url.
	 */
	private boolean parserZhuanti(String str){
		boolean bool = false;
		try {
			J_JSONObject replyJson = new J_JSONObject(str);
			String listStr = replyJson.getString(R_headerline_2);
			if (listStr != null) {
				JSONArray listArray = new JSONArray(listStr);
				int m = listArray.length();
				for (int k = 0; k < m; k++) {
					HeadLinesModel mHeadLinesModel = new HeadLinesModel();
					JSONObject yhome = (JSONObject) listArray.get(k);
					
					if(yhome.has(R_n_id)){
						mHeadLinesModel.n_id = yhome.getString(R_n_id);
					}
					// The user id is stored as received, without URL decoding.
					mHeadLinesModel.h_u_id = yhome.getString(R_n_u_id);
					mHeadLinesModel.n_mobile_group_id = yhome.getString(R_n_mobile_group_id);
					mHeadLinesModel.n_mobile_category_id = yhome.getString(R_n_mobile_category_id);
					mHeadLinesModel.n_mobile_category_name = URLDecoder.decode(yhome.getString(R_n_mobile_category_name));
					mHeadLinesModel.n_mobile_href = yhome.getString(R_n_mobile_href);
					mHeadLinesModel.n_comment_nums = yhome.getString(R_n_comment_nums);
					mHeadLinesModel.n_created = yhome.getString(R_n_created);
					mHeadLinesModel.nav = yhome.getString(R_nav);
					mHeadLinesModel.n_small_pic_url = yhome.getString(R_n_pic_url);
					if(yhome.has(R_n_m_intro)){
						mHeadLinesModel.n_m_intro = URLDecoder.decode(yhome.getString(R_n_m_intro));
					}
					
					if(yhome.has(R_clicks)){
						mHeadLinesModel.clicks = yhome.getString(R_clicks);
					}
					
					rHeadLineContentPageList.add(mHeadLinesModel);
				}
			}

			bool = true;
		} catch (JSONException e) {
			Log.e("HeaderlineContentPageMessage---", e.getMessage());
		}
		
		return bool;
	}
	
	
}
