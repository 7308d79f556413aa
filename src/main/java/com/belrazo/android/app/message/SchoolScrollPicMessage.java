/*
 * Requests the scrolling pictures for a city and navigation value and parses the schoolscrollpic
 * array of the reply into HeadLinesModel entries. toSendString emits op, ac, city and nav in that
 * order, and parseRecvString appends one model per array element to rSchoolScrollPicList. Unlike
 * the other school messages no key is optional here and clicks is not read, so every item must
 * carry all ten keys or parsing stops with false.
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

public class SchoolScrollPicMessage extends J_Message{

	private final static String S_city = "city=";
	private final static String S_nav = "nav=";

	
	private final static String R_schoolscrollpic = "schoolscrollpic";

	private final static String R_n_mobile_group_id = "s_mobile_group_id";
	private final static String R_n_title = "s_title";
	private final static String R_n_mobile_category_id = "s_mobile_category_id";		
	private final static String R_n_mobile_category_name = "s_mobile_category_name";
	private final static String R_n_mobile_href = "s_mobile_href";
	private final static String R_n_mobile_pic_group_url = "s_mobile_pic_group_url";
	private final static String R_n_comment_nums = "s_comment_nums";
	private final static String R_n_created = "s_created";
	private final static String R_n_mobile_count = "s_mobile_count";
	private final static String R_nav = "nav";
	/********************************************** 发送时需要填充的字段 *****/
	public String sCity;
		
	
	public String sNav;

	
	/**
	 * Parsed items accumulate here; the list is not cleared before a new reply is parsed.
	 */
	public ArrayList<HeadLinesModel> rSchoolScrollPicList = new ArrayList<HeadLinesModel>();		
	
	
	public SchoolScrollPicMessage() {
		super("2013090514");
	}

	public SchoolScrollPicMessage(J_MessageCallback mCallback) {
		super("2013090514", mCallback);
		// Only this constructor sets httpType to 0; the no-argument one leaves it untouched.
		httpType = 0;
	}

	@Override
	public String toSendString() {
		// With sCity "x" and sNav "2" the result is op=<sop>&ac=<sac>&city=x&nav=2, values
		// unencoded and an unset field written as null.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("op=" + sop);
		stringBuffer.append("&");
		stringBuffer.append("ac=" + sac);
		stringBuffer.append("&");
		stringBuffer.append(S_city + sCity);
		stringBuffer.append("&");
		stringBuffer.append(S_nav + sNav);
		return stringBuffer.toString();
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		try {
			J_JSONObject jsb = new J_JSONObject(rtnStr);
			String schoolscrollpic = jsb.getString(R_schoolscrollpic);
			if (schoolscrollpic != null) {
				// The value is read as a string and parsed again, so it must hold a JSON array
				// whose elements are objects.
				JSONArray schoolscroollpicArray = new JSONArray(schoolscrollpic);
				int count = schoolscroollpicArray.length();
				for (int i = 0; i < count; i++) {
					HeadLinesModel mHeadLinesModel = new HeadLinesModel();
					JSONObject schoolscrollpic_obj = (JSONObject) schoolscroollpicArray.get(i);
					mHeadLinesModel.n_mobile_group_id = schoolscrollpic_obj.getString(R_n_mobile_group_id);
					// Only the title and category name are URL-decoded, using the platform default
					// charset; every other field is stored as received.
					mHeadLinesModel.n_title = URLDecoder.decode(schoolscrollpic_obj.getString(R_n_title));
					mHeadLinesModel.n_mobile_category_id = schoolscrollpic_obj.getString(R_n_mobile_category_id);
					mHeadLinesModel.n_mobile_category_name = URLDecoder.decode(schoolscrollpic_obj.getString(R_n_mobile_category_name));
					mHeadLinesModel.n_mobile_href = schoolscrollpic_obj.getString(R_n_mobile_href);
					mHeadLinesModel.n_mobile_pic_group_url = schoolscrollpic_obj.getString(R_n_mobile_pic_group_url);
					mHeadLinesModel.n_comment_nums = schoolscrollpic_obj.getString(R_n_comment_nums);
					mHeadLinesModel.n_created = schoolscrollpic_obj.getString(R_n_created);
					mHeadLinesModel.n_mobile_count = schoolscrollpic_obj.getString(R_n_mobile_count);
					mHeadLinesModel.nav = schoolscrollpic_obj.getString(R_nav);
					rSchoolScrollPicList.add(mHeadLinesModel);
					
				}
			}
			// Also reached when the schoolscrollpic value is null, leaving the list empty of new
			// items yet reporting success.
			return true;
		} catch (JSONException jex) {
			// Prints the stack trace and falls through to return false; items parsed before the
			// failing one stay in the list.
			jex.printStackTrace();
		}
		return false;
	}

}
