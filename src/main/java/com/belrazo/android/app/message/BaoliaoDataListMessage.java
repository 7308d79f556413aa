/*
 * Builds the paged list request (code 2013090536) from city, nav, start and count, and parses the
 * reply's tipoff array into HeadLinesModel rows appended to rHeadLineDataList. Parsing returns
 * true only when the whole reply is read without a JSONException; a failure part way through keeps
 * the rows already added. The parser does not clear the list, so a second parse appends to the
 * first result.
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

public class BaoliaoDataListMessage extends J_Message {
	
	private static final String R_headerline = "tipoff";
	
	private static final String R_n_mobile_group_id = "h_mobile_group_id";
	private static final String R_n_title = "h_title";
	private static final String R_h_u_id = "h_u_id";
	private static final String R_n_mobile_category_id = "h_mobile_category_id";
	private static final String R_n_mobile_category_name = "h_mobile_category_name";
	private static final String R_n_mobile_href = "h_mobile_href";
	private static final String R_n_mobile_pic_group_url = "h_mobile_pic_group_url";
	private static final String R_n_comment_nums = "h_comment_nums";
	private static final String R_n_created = "h_created";
	private static final String R_nav = "nav";
	private static final String R_n_m_intro = "h_m_intro";
	private static final String R_n_small_pic_url = "h_small_pic_url";
	private static final String R_clicks = "clicks";
	
	private static final String S_city = "city=";
	private static final String S_nav = "nav=";
	private static final String S_start = "start=";
	private static final String S_count = "count=";
	
	public String sCity;
	public String sNav;
	public String sStart;
	public String sCount;
	
	public ArrayList<HeadLinesModel> rHeadLineDataList = new ArrayList<HeadLinesModel>();
	public BaoliaoDataListMessage() {
		super("2013090536");
	}
	
	public BaoliaoDataListMessage(J_MessageCallback cb) {
		super("2013090536", cb);
		httpType = 0;
	}
	
	@Override
	public String toSendString() {
		
		// Fields are joined in a fixed order without encoding. With sop x, sac y, city bj, nav 1,
		// start 0 and count 20 this gives op=x&ac=y&city=bj&nav=1&start=0&count=20.
		StringBuffer sb = new StringBuffer();
		sb.append("op=" + sop);
		sb.append("&");
		sb.append("ac=" + sac);
		
		sb.append("&");
		sb.append(S_city + sCity);
		
		sb.append("&");
		sb.append(S_nav + sNav);
		
		sb.append("&");
		sb.append(S_start + sStart);
		
		sb.append("&");
		sb.append(S_count + sCount);
		
		return sb.toString();
	}

	@Override
	public boolean parseRecvString(String str) {
		boolean bool = false;
		
		try {
			J_JSONObject jsonobj = new J_JSONObject(str);
			String srlineArr = jsonobj.getString(R_headerline);
			if (srlineArr != null) {
				JSONArray rlineArr = new JSONArray(srlineArr);
				int m = rlineArr.length();
				for (int i = 0; i < m; i++) {
					HeadLinesModel mHeadLinesModel = new HeadLinesModel();
					// A non-object element throws ClassCastException, which escapes the
					// JSONException handler.
					JSONObject row = (JSONObject) rlineArr.get(i);
					// Required keys are group id, user id, category id and name, href, comment
					// count, created, nav, intro and small picture url; a missing one throws and
					// stops the loop. Title, picture group url and clicks are optional.
					mHeadLinesModel.n_mobile_group_id = row.getString(R_n_mobile_group_id);
					if(row.has(R_n_title)){
						mHeadLinesModel.n_title = URLDecoder.decode(row.getString(R_n_title));
					}
					// Here the user id is URL-decoded like the text fields, unlike in the
					// content-page topic parser.
					mHeadLinesModel.h_u_id = URLDecoder.decode(row.getString(R_h_u_id));
					mHeadLinesModel.n_mobile_category_id = row.getString(R_n_mobile_category_id);
					mHeadLinesModel.n_mobile_category_name = URLDecoder.decode(row.getString(R_n_mobile_category_name));
					mHeadLinesModel.n_mobile_href = row.getString(R_n_mobile_href);
					if(row.has(R_n_mobile_pic_group_url)){
						mHeadLinesModel.n_mobile_pic_group_url = row.getString(R_n_mobile_pic_group_url);
					}
					mHeadLinesModel.n_comment_nums = row.getString(R_n_comment_nums);
					mHeadLinesModel.n_created = row.getString(R_n_created);
					mHeadLinesModel.nav = row.getString(R_nav);
					mHeadLinesModel.n_m_intro = URLDecoder.decode(row.getString(R_n_m_intro));
					mHeadLinesModel.n_small_pic_url= row.getString(R_n_small_pic_url);
					if(row.has(R_clicks)){
						mHeadLinesModel.clicks = row.getString(R_clicks);
					}
					
					rHeadLineDataList.add(mHeadLinesModel);
				}
			}
			// Reached after the loop, so an empty tipoff array still returns true.
			bool = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return bool;
	}

}
