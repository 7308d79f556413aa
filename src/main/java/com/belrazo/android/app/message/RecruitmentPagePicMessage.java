/*
 * Requests the picture groups for a city and nav and turns the recruitmentpagepic reply into
 * HeadLinesModel items in rRecruitmentPagePicList. An item may carry a nested array whose objects
 * each give one picture url, and these are collected into that item's n_mobile_pic_group_url_arr
 * list. toSendString sends op, ac, city and nav. parseRecvString returns false on the first
 * JSONException and keeps the items added before it.
 */
package com.belrazo.android.app.message;

import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.json.J_JSONObject;
import com.belrazo.android.app.model.HeadLinesModel;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecruitmentPagePicMessage extends J_Message{
	private static final String S_city = "city=";
	private static final String S_nav = "nav=";
	public String sCity;
	public String sNav;
	private static final String R_recruitmentpagepic = "recruitmentpagepic";
	private static final String R_n_mobile_group_id = "r_mobile_group_id";
	private static final String R_n_title = "r_title";
	private static final String R_n_mobile_category_id = "r_mobile_category_id";
	private static final String R_n_mobile_category_name = "r_mobile_category_name";
	private static final String R_n_mobile_href = "r_mobile_href";
	private static final String R_n_mobile_pic_group_url_arr = "r_mobile_pic_group_url_arr";
	private static final String R_n_comment_nums = "r_comment_nums";
	private static final String R_n_created = "r_created";
	private static final String R_n_mobile_count = "r_mobile_count";
	private static final String R_n_mobile_pic_group_url = "r_mobile_pic_group_url";
	private static final String R_pic_group_url = "pic_group_url";
	private static final String R_nav = "nav";
	private static final String R_clicks = "clicks";

	/**
	 * Nothing in this class clears the list, so repeated parses on one instance append to it.
	 */
	public ArrayList<HeadLinesModel> rRecruitmentPagePicList = new ArrayList<HeadLinesModel>();
	public RecruitmentPagePicMessage() {
		super("2013090595");
	}
	public RecruitmentPagePicMessage(J_MessageCallback mCallback) {
		super("2013090595", mCallback);
		this.httpType = 0;
	}
	
	@Override
	public String toSendString() {
		// Example: sop "a", sac "b", city "c" and nav "n" give op=a&ac=b&city=c&nav=n.
		StringBuffer sb = new StringBuffer();
		
		sb.append("op="+this.sop);
		sb.append("&");
		sb.append("ac="+this.sac);
		sb.append("&");
		sb.append(S_city+sCity);
		sb.append("&");
		sb.append(S_nav+this.sNav);
		return sb.toString();
	}
	@Override
	public boolean parseRecvString(String rtnStr) {
		boolean result = true;
		try {
			J_JSONObject plocinfo = new J_JSONObject(rtnStr);
			String value = plocinfo.getString(R_recruitmentpagepic);
			if(value != null){
			    JSONArray locinfoArray = new JSONArray(value);
				int nNum = locinfoArray.length();	
				for (int i = 0; i < nNum; i++) {
					HeadLinesModel mHeadLinesModel = new HeadLinesModel();
					JSONObject pLocModel =  (JSONObject) locinfoArray.get(i);
					// Group id, title, category id and name, href, created, count and nav are
					// required; title and category name are URL-decoded.
					mHeadLinesModel.n_mobile_group_id = pLocModel
							.getString(R_n_mobile_group_id);
					mHeadLinesModel.n_title = URLDecoder.decode(pLocModel
									.getString(R_n_title));
					mHeadLinesModel.n_mobile_category_id = pLocModel
							.getString(R_n_mobile_category_id);
					mHeadLinesModel.n_mobile_category_name = URLDecoder
							.decode(pLocModel
									.getString(R_n_mobile_category_name));
					mHeadLinesModel.n_mobile_href = pLocModel
							.getString(R_n_mobile_href);
					// Clicks, picture group url and comment count are optional and are left unset
					// by this method when absent.
					if(pLocModel.has(R_clicks)){
					    mHeadLinesModel.clicks =pLocModel.getString(R_clicks);                                               
					}
					if (pLocModel.has(R_n_mobile_pic_group_url)) {
						mHeadLinesModel.n_mobile_pic_group_url = pLocModel
								.getString(R_n_mobile_pic_group_url);
					}
					if (pLocModel.has(R_n_comment_nums)) {
						mHeadLinesModel.n_comment_nums = pLocModel
								.getString(R_n_comment_nums);
					}
					mHeadLinesModel.n_created = pLocModel
							.getString(R_n_created);
					mHeadLinesModel.n_mobile_count = pLocModel
							.getString(R_n_mobile_count);
					// nested array of objects, each holding one picture url
					if (pLocModel.has(R_n_mobile_pic_group_url_arr)) {
						String arrUrl = pLocModel
							    .getString(R_n_mobile_pic_group_url_arr);
						 // The inner array is parsed from its text like the outer one;
						 // [{pic_group_url:u1},{pic_group_url:u2}] appends u1 then u2, in reply
						 // order, to the model's list.
						 if (arrUrl != null) {
								JSONArray arrArray = new JSONArray(arrUrl);
								int m = arrArray.length();
								for (int k = 0; k < m; k++) {
									JSONObject pLoc = (JSONObject) arrArray.get(k);
									// An inner object lacking pic_group_url throws, so the whole
									// parse fails and the current item is never added.
									mHeadLinesModel.n_mobile_pic_group_url_arr.add(pLoc.getString(R_pic_group_url));
								}
						}
					 }
			    	// nav is read after the picture array, so an item missing nav is dropped even
			    	// when its pictures were read.
			    	mHeadLinesModel.nav = pLocModel
								.getString(R_nav);
				 rRecruitmentPagePicList.add(mHeadLinesModel);
				}
			}
		}catch (JSONException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
}
