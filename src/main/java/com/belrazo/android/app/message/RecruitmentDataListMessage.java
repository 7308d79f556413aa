/*
 * Requests one page of recruitment list items for a city and nav, with start and count bounding
 * the page, and parses the reply's recruitment array into rRecruitmentDataList. The public fields
 * must be filled before toSendString runs. parseRecvString appends the decoded items and returns
 * false on the first JSONException.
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

public class RecruitmentDataListMessage extends J_Message{
	private static final String S_city = "city=";
	private static final String S_nav = "nav=";
	private static final String S_start = "start=";
	private static final String S_count = "count=";
	/**
	 * Kept as strings and appended unchanged, so no range check on start or count happens here.
	 */
	public String sCity;
	public String sNav;
	public String sStart;
	public String sCount;
	
	
	
	private static final String R_recruitment ="recruitment";
	private static final String R_n_mobile_group_id = "r_mobile_group_id";
	private static final String R_n_title = "r_title";
	private static final String R_n_mobile_category_id = "r_mobile_category_id";
	private static final String R_n_mobile_category_name = "r_mobile_category_name";
	private static final String R_n_small_pic_url = "r_small_pic_url";
	private static final String R_n_comment_nums = "r_comment_nums";
	private static final String R_n_created = "r_created";
	private static final String R_n_mobile_href = "r_mobile_href";
	private static final String R_nav = "nav";
	private static final String R_clicks = "clicks";
	private static final String R_n_m_intro="r_m_intro";

	/**
	 * Not cleared by this class, so each parse adds to the earlier results; two pages of 10 items
	 * leave 20 entries.
	 */
	public ArrayList<HeadLinesModel> rRecruitmentDataList = new ArrayList<HeadLinesModel>();
	public RecruitmentDataListMessage() {
		super("2013090596");
	}
	public RecruitmentDataListMessage(J_MessageCallback mCallback) {
		super("2013090596", mCallback);
		this.httpType = 0;
	}
	
	@Override
	public String toSendString() {
		// Example: sop "a", sac "b", city "c", nav "n", start "0" and count "10" give
		// op=a&ac=b&city=c&nav=n&start=0&count=10.
		StringBuffer sb = new StringBuffer();
		
		sb.append("op="+this.sop);
		sb.append("&");
		sb.append("ac="+this.sac);
		sb.append("&");
		sb.append(S_city+sCity);
		sb.append("&");
		sb.append(S_nav+this.sNav);
		sb.append("&");
		sb.append(S_start+this.sStart);
		sb.append("&");
		sb.append(S_count+this.sCount);
		
		return sb.toString();
	}
	@Override
	public boolean parseRecvString(String rtnStr) {
		boolean result = true;
		try {
			J_JSONObject plocinfo = new J_JSONObject(rtnStr);
			// The array arrives as text under the recruitment key and is parsed again into a
			// JSONArray below.
			String value = plocinfo.getString(R_recruitment);
			if(value != null){
				
					JSONArray locinfoArray = new JSONArray(value);
					int nNum = locinfoArray.length();
				
					for(int i=0;i < nNum;i++){
						HeadLinesModel mHeadLinesModel = new HeadLinesModel();
						JSONObject pLocModel = (JSONObject)locinfoArray.get(i);
						// Every field except clicks is required; a missing one throws
						// JSONException, which leaves the items before it in the list and makes
						// the method return false. Title, category name and intro are URL-decoded.
						mHeadLinesModel.n_mobile_group_id = pLocModel.getString(R_n_mobile_group_id);
						mHeadLinesModel.n_title = URLDecoder.decode(pLocModel.getString(R_n_title));
						mHeadLinesModel.n_mobile_category_id =pLocModel.getString(R_n_mobile_category_id);
						mHeadLinesModel.n_mobile_category_name=URLDecoder.decode(pLocModel.getString(R_n_mobile_category_name));
						mHeadLinesModel.n_mobile_href =pLocModel.getString(R_n_mobile_href);
						mHeadLinesModel.n_comment_nums =pLocModel.getString(R_n_comment_nums);
						mHeadLinesModel.n_created =pLocModel.getString(R_n_created);
						mHeadLinesModel.nav=pLocModel.getString(R_nav);
						mHeadLinesModel.n_m_intro=URLDecoder.decode(pLocModel.getString(R_n_m_intro));
						mHeadLinesModel.n_small_pic_url=pLocModel.getString(R_n_small_pic_url);
						if(pLocModel.has(R_clicks)){
						    mHeadLinesModel.clicks =pLocModel.getString(R_clicks);                                               
						}
						rRecruitmentDataList.add(mHeadLinesModel);
					}
			} 
				
			}catch (JSONException e) {
					e.printStackTrace();
					result = false;
			}
		return result;
	}
}
