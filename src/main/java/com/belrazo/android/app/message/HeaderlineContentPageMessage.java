/*
 * Requests a page of headline content as a form string and parses the reply into HeadLinesModel
 * objects appended to rHeadLineContentPageList. parseRecvString chooses both the reply key and the
 * parser from sN_mobile_category_id, so that field must keep the value used for the request. A
 * value of "4" reads "headerline_4" with the topic parser; any other value reads "headerline_2"
 * with the picture-group parser. The two parsers differ in which fields they require and which
 * they treat as optional.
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

/**
 * 头条内容页
 */
public class HeaderlineContentPageMessage extends J_Message {

	private static final String S_n_mobile_group_id = "n_mobile_group_id=";
	private static final String S_n_mobile_category_id = "n_mobile_category_id=";
	private static final String S_nav = "nav=";
	private static final String S_model = "model=";

	public String sN_mobile_group_id;
	public String sN_mobile_category_id;
	public String sNav;
	public String sModel;

	/**
	 * 后台返回数据
	 */
	private static final String R_n_id = "n_id";
	private static final String R_n_mobile_group_id = "n_mobile_group_id";
	private static final String R_n_title = "n_title";
	private static final String R_n_mobile_category_id = "n_mobile_category_id";
	private static final String R_n_mobile_pic_group_url = "n_mobile_pic_group_url";
	private static final String R_n_comment_nums = "n_comment_nums";
	private static final String R_n_created = "n_created";
	private static final String R_n_mobile_count = "n_mobile_count";
	private static final String R_n_mobile_pic_content = "n_mobile_pic_content";
	private static final String R_clicks = "clicks";
	private static final String R_nav = "nav";
	
	/**专题**/
	
	private static final String R_n_mobile_category_name = "n_mobile_category_name";	
	private static final String R_n_mobile_href = "n_mobile_href";
	private static final String R_n_pic_url = "n_pic_url";
    private static final String R_n_m_intro = "n_m_intro";
	
	/**
	 * Mutable, unlike the other keys, because parseRecvString rewrites it before every parse to
	 * pick the array key.
	 */
	private String R_headerline_2 = "headerline_2";
	
	/**
	 * Never cleared here, so parsing twice into the same message appends the second batch after
	 * the first.
	 */
	public ArrayList<HeadLinesModel> rHeadLineContentPageList = new ArrayList<HeadLinesModel>();

	/**
	 * 默认构造函数
	 */
	public HeaderlineContentPageMessage() {
		super("2013090507");
	};

	/**
	 * 指定回调方法的构造函数
	 * 
	 * @param mCallback
	 */
	public HeaderlineContentPageMessage(J_MessageCallback mCallback) {
		super("2013090507", mCallback);
		httpType = 0;
	}

	@Override
	public String toSendString() {
		StringBuffer sb = new StringBuffer();
		sb.append("op=" + sop);
		sb.append("&");
		sb.append("ac=" + sac);
		sb.append("&");
		// Values are appended unencoded. With group "12", category "4", nav "1" and model "m", the
		// tail reads "&n_mobile_group_id=12&n_mobile_category_id=4&nav=1&model=m".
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
	public boolean parseRecvString(String rtnStr) {
		// Comparing from the literal side means a null category id takes the else branch instead
		// of throwing.
		if("4".equals(sN_mobile_category_id)){
			R_headerline_2 = "headerline_4";
			return parserZhuanti(rtnStr);
		}else{
			R_headerline_2 = "headerline_2";
			return parserTUji(rtnStr);
		}
	}
	
	private boolean parserTUji(String rtnStr){
		
		try {
			J_JSONObject j_JSONObject = new J_JSONObject(rtnStr);
			String sjson = j_JSONObject.getString(R_headerline_2);
			if (sjson != null) {
				// Each element must carry group id, title, category id, picture group URL, comment
				// count, created, count and nav. If one is missing, getString throws and the
				// method returns false, with the entries read so far already appended.
				JSONArray jsonarray = new JSONArray(sjson);
				int length = jsonarray.length();

				for (int i = 0; i < length; i++) {
					HeadLinesModel mHeadLinesModel = new HeadLinesModel();
					JSONObject j = (JSONObject) jsonarray.get(i);
					mHeadLinesModel.n_mobile_group_id = j.getString(R_n_mobile_group_id);
					mHeadLinesModel.n_title = URLDecoder.decode(j.getString(R_n_title));
					mHeadLinesModel.n_mobile_category_id = j.getString(R_n_mobile_category_id);
					mHeadLinesModel.n_mobile_pic_group_url = j.getString(R_n_mobile_pic_group_url);
					mHeadLinesModel.n_comment_nums = j.getString(R_n_comment_nums);
					mHeadLinesModel.n_created = j.getString(R_n_created);
					mHeadLinesModel.n_mobile_count = j.getString(R_n_mobile_count);
					// Picture content and clicks are optional; when absent, those model fields
					// stay at their defaults.
					if (j.has(R_n_mobile_pic_content)) {
						mHeadLinesModel.n_mobile_pic_content = URLDecoder.decode(j.getString(R_n_mobile_pic_content));
					}
					if (j.has(R_clicks)) {
						mHeadLinesModel.clicks = j.getString(R_clicks);
					}
					mHeadLinesModel.nav = j.getString(R_nav);
					rHeadLineContentPageList.add(mHeadLinesModel);
				}
			}
			return true;
		} catch (JSONException e) {
			// Logs the JSON error message and falls through to false; a ClassCastException from an
			// array element that is not an object is not caught here.
			Log.e("HeaderlineContentPageMessage---", e.getMessage());
		}

		return false;
	}
	
	
	private boolean parserZhuanti(String rtnStr){
		try {
			J_JSONObject j_JSONObject = new J_JSONObject(rtnStr);
			String sjson = j_JSONObject.getString(R_headerline_2);
			if (sjson != null) {
				JSONArray jsonarray = new JSONArray(sjson);
				int length = jsonarray.length();

				for (int i = 0; i < length; i++) {
					HeadLinesModel mHeadLinesModel = new HeadLinesModel();
					JSONObject j = (JSONObject) jsonarray.get(i);
					
					// In the topic reply n_id is optional, but category name, href and n_pic_url
					// are required.
					if(j.has(R_n_id)){
						mHeadLinesModel.n_id = j.getString(R_n_id);
					}
					mHeadLinesModel.n_title = URLDecoder.decode(j.getString(R_n_title));
					mHeadLinesModel.n_mobile_group_id = j.getString(R_n_mobile_group_id);
					mHeadLinesModel.n_mobile_category_id = j.getString(R_n_mobile_category_id);
					// Title, category name and intro are URL-decoded; ids, href and the picture
					// URL are stored as received.
					mHeadLinesModel.n_mobile_category_name = URLDecoder.decode(j.getString(R_n_mobile_category_name));
					mHeadLinesModel.n_mobile_href = j.getString(R_n_mobile_href);
					mHeadLinesModel.n_comment_nums = j.getString(R_n_comment_nums);
					mHeadLinesModel.n_created = j.getString(R_n_created);
					mHeadLinesModel.nav = j.getString(R_nav);
					// The reply's n_pic_url is stored as n_small_pic_url, not in a field of the
					// same name.
					mHeadLinesModel.n_small_pic_url = j.getString(R_n_pic_url);
					if (j.has(R_n_m_intro)) {
						mHeadLinesModel.n_m_intro = URLDecoder.decode(j.getString(R_n_m_intro));
					}
					if (j.has(R_clicks)) {
						mHeadLinesModel.clicks = j.getString(R_clicks);
					}
					rHeadLineContentPageList.add(mHeadLinesModel);
				}
			}
			// Returns true once every element has been added, including when the array is empty.
			return true;
		} catch (JSONException e) {
			Log.e("HeaderlineContentPageMessage---", e.getMessage());
		}

		return false;
	}

}
