/*
 * Requests the scrolling pictures for a city and nav and decodes the recruitmentscrollpic reply
 * into rRecruitmentScrollPicList. The request carries only op, ac, city and nav. Each reply item
 * has the same required fields and no optional ones. parseRecvString returns true when every item
 * was read and false on the first JSONException.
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

public class RecruitmentScrollPicMessage extends J_Message{
	private static final String S_city = "city=";
	private static final String S_nav = "nav=";
	public String sCity;
	public String sNav;
	
	
	private static final String R_recruitmentscrollpic = "recruitmentscrollpic";
	private static final String R_n_mobile_group_id = "r_mobile_group_id";
	private static final String R_n_title = "r_title";
	private static final String R_n_mobile_category_id = "r_mobile_category_id";
	private static final String R_n_mobile_category_name = "r_mobile_category_name";
	private static final String R_n_mobile_href = "r_mobile_href";
	private static final String R_n_mobile_pic_group_url = "r_mobile_pic_group_url";
	private static final String R_n_comment_nums = "r_comment_nums";
	private static final String R_n_created = "r_created";
	private static final String R_n_mobile_count = "r_mobile_count";

	private static final String R_nav = "nav";
	
    
	/**
	 * Items from each parse are appended; nothing in this class clears the list between calls.
	 */
	public ArrayList<HeadLinesModel> rRecruitmentScrollPicList = new ArrayList<HeadLinesModel>();
	public RecruitmentScrollPicMessage() {
		super("2013090594");
	}
	public RecruitmentScrollPicMessage(J_MessageCallback mCallback) {
		super("2013090594", mCallback);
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
			String value = plocinfo.getString(R_recruitmentscrollpic);
			// The array comes as text under the key and is parsed a second time; an empty array
			// leaves the list unchanged and returns true.
			if(value != null){
			    JSONArray locinfoArray = new JSONArray(value);
				int nNum = locinfoArray.length();	
				for (int i = 0; i < nNum; i++) {
					HeadLinesModel mHeadLinesModel = new HeadLinesModel();
					JSONObject pLocModel = (JSONObject)locinfoArray.get(i);
					// All ten fields are required, so one missing key in any item stops the loop
					// while earlier items stay in the list; only title and category name are
					// URL-decoded.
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
					mHeadLinesModel.n_mobile_pic_group_url = pLocModel
							.getString(R_n_mobile_pic_group_url);
					mHeadLinesModel.n_comment_nums = pLocModel
							.getString(R_n_comment_nums);
					mHeadLinesModel.n_created = pLocModel
							.getString(R_n_created);
					mHeadLinesModel.n_mobile_count = pLocModel
							.getString(R_n_mobile_count);
					mHeadLinesModel.nav = pLocModel
								.getString(R_nav);
				 rRecruitmentScrollPicList.add(mHeadLinesModel);
				}
			}
		}catch (JSONException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
}
