/*
 * Requests a paged list of school items for a city and navigation value, and parses the reply's
 * school array into HeadLinesModel entries. A caller sets the four public fields, toSendString
 * builds the query string from them plus the inherited op and ac values, and parseRecvString
 * appends one model per array element to rSchoolDataList. Any missing required key ends parsing
 * with false, keeping the items already added.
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

public class SchoolDataListMessage extends J_Message {

	private final static String S_city = "city=";
	private final static String S_nav = "nav=";
	private final static String S_start = "start=";
	private final static String S_count = "count=";

	private final static String R_n_mobile_group_id = "s_mobile_group_id";
	private final static String R_n_title = "s_title";
	private final static String R_n_mobile_category_id = "s_mobile_category_id";
	private final static String R_n_mobile_category_name = "s_mobile_category_name";
	private final static String R_n_mobile_href = "s_mobile_href";
	private final static String R_n_comment_nums = "s_comment_nums";
	private final static String R_n_created = "s_created";
	private final static String R_nav = "nav";
	private final static String R_n_small_pic_url = "s_small_pic_url";
	private final static String R_n_m_intro = "s_m_intro";
	private final static String R_clicks = "clicks";
	private final static String R_school = "school";
	/********************************************** 发送时需要填充的字段 *****/
	public String sCity;

	public String sNav;

	public String sStart;

	public String sCount;

	/**
	 * Parsed items accumulate here; nothing in this class clears the list between replies.
	 */
	public ArrayList<HeadLinesModel> rSchoolDataList = new ArrayList<HeadLinesModel>();

	public SchoolDataListMessage() {
		super("2013090516");
	}

	public SchoolDataListMessage(J_MessageCallback mCallback) {
		super("2013090516", mCallback);
		// Only this constructor sets httpType to 0; the no-argument one leaves it untouched.
		httpType = 0;
	}

	@Override
	public String toSendString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("op=" + sop);
		stringBuffer.append("&");
		stringBuffer.append("ac=" + sac);
		stringBuffer.append("&");
		stringBuffer.append(S_city + sCity);
		stringBuffer.append("&");
		stringBuffer.append(S_nav + sNav);
		stringBuffer.append("&");
		stringBuffer.append(S_start + sStart);
		stringBuffer.append("&");
		// Start and count are sent as text with no encoding or checking, so sStart "20" and sCount
		// "10" end the string with &start=20&count=10, and an unset field is written as null.
		stringBuffer.append(S_count + sCount);
		return stringBuffer.toString();
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		try {
			J_JSONObject jsb = new J_JSONObject(rtnStr);
			// The school value is read as a string and parsed again as an array; a null value
			// skips the loop and still returns true.
			String school = jsb.getString(R_school);
			if (school != null) {
				JSONArray schoolArray = new JSONArray(school);
				int count = schoolArray.length();
				for (int i = 0; i < count; i++) {
					HeadLinesModel mHeadLinesModel = new HeadLinesModel();
					JSONObject school_obj = (JSONObject) schoolArray.get(i);

					mHeadLinesModel.n_mobile_group_id = school_obj
							.getString(R_n_mobile_group_id);
					// Title, category name and intro are URL-decoded with the platform default
					// charset; the other fields are stored exactly as received.
					mHeadLinesModel.n_title = URLDecoder.decode(school_obj
							.getString(R_n_title));
					mHeadLinesModel.n_mobile_category_id = school_obj
							.getString(R_n_mobile_category_id);
					mHeadLinesModel.n_mobile_category_name = URLDecoder
							.decode(school_obj
									.getString(R_n_mobile_category_name));
					mHeadLinesModel.n_mobile_href = school_obj
							.getString(R_n_mobile_href);
					mHeadLinesModel.n_comment_nums = school_obj
							.getString(R_n_comment_nums);
					mHeadLinesModel.n_created = school_obj
							.getString(R_n_created);
					mHeadLinesModel.nav = school_obj.getString(R_nav);
					mHeadLinesModel.n_m_intro = URLDecoder.decode(school_obj
							.getString(R_n_m_intro));
					mHeadLinesModel.n_small_pic_url = school_obj
							.getString(R_n_small_pic_url);
					// clicks is the only optional key; every other key must be present or
					// getString throws and the method returns false.
					if (school_obj.has(R_clicks)) {
						mHeadLinesModel.clicks = school_obj
								.getString(R_clicks);
					}

					rSchoolDataList.add(mHeadLinesModel);
				}
			}
			return true;
		} catch (JSONException jex) {
			// Prints the stack trace and falls through to return false; models added before the
			// failing item remain in the list.
			jex.printStackTrace();
		}
		return false;

	}

}
