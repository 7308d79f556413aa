/*
 * Fetches the picture entries of a school page for a city and navigation value and turns the
 * schoolpagepic array of the reply into HeadLinesModel entries. toSendString sends op, ac, city
 * and nav; parseRecvString walks the array, marks every model with style_mark "1", copies the
 * single-value fields and, when present, collects each element of s_mobile_pic_group_url_arr into
 * the model's URL list. Results accumulate in rSchoolPagePicList.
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

public class SchoolPagePicMessage extends J_Message {

	private final static String S_city = "city=";
	private final static String S_nav = "nav=";

	private final static String R_headerlinepagepic = "schoolpagepic";

	private final static String R_n_mobile_group_id = "s_mobile_group_id";
	private final static String R_n_title = "s_title";
	private final static String R_n_mobile_category_id = "s_mobile_category_id";
	private final static String R_n_mobile_category_name = "s_mobile_category_name";
	private final static String R_n_mobile_href = "s_mobile_href";
	private final static String R_n_mobile_pic_group_url = "s_mobile_pic_group_url";
	private final static String R_n_comment_nums = "s_comment_nums";
	private final static String R_n_created = "s_created";
	private final static String R_n_mobile_count = "s_mobile_count";

	/**
	 * Key of a nested array of objects; each object in it contributes its pic_group_url value.
	 */
	private final static String R_n_mobile_pic_group_url_arr = "s_mobile_pic_group_url_arr";
	private final static String R_pic_group_url = "pic_group_url";
	private final static String R_nav = "nav";
	private final static String R_clicks = "clicks";
	/********************************************** 发送时需要填充的字段 *****/
	public String sCity;

	public String sNav;

	/**
	 * Parsed items accumulate here across replies; nothing in this class clears it.
	 */
	public ArrayList<HeadLinesModel> rSchoolPagePicList = new ArrayList<HeadLinesModel>();

	public SchoolPagePicMessage() {
		super("2013090515");
	}

	public SchoolPagePicMessage(J_MessageCallback mCallback) {
		super("2013090515", mCallback);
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
		// With sCity "x" and sNav "2" the result is op=<sop>&ac=<sac>&city=x&nav=2; values are not
		// URL-encoded and an unset field becomes null.
		return stringBuffer.toString();
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		try {
			J_JSONObject jsb = new J_JSONObject(rtnStr);
			String headerlinepagepic_store = jsb.getString(R_headerlinepagepic);
			if (headerlinepagepic_store != null) {
				JSONArray headerlinepagepicArray = new JSONArray(headerlinepagepic_store);
				int count = headerlinepagepicArray.length();
				for (int i = 0; i < count; i++) {
					HeadLinesModel mHeadLinesModel = new HeadLinesModel();
					// Every model from this message carries style_mark "1", which none of the
					// other school messages set.
					mHeadLinesModel.style_mark = "1";
					JSONObject headerlinepagepic_obj = (JSONObject) headerlinepagepicArray.get(i);
					mHeadLinesModel.n_mobile_group_id = headerlinepagepic_obj.getString(R_n_mobile_group_id);
					mHeadLinesModel.n_title = URLDecoder.decode(headerlinepagepic_obj.getString(R_n_title));
					mHeadLinesModel.n_mobile_category_id = headerlinepagepic_obj.getString(R_n_mobile_category_id);
					mHeadLinesModel.n_mobile_category_name = URLDecoder.decode(headerlinepagepic_obj.getString(R_n_mobile_category_name));
					mHeadLinesModel.n_mobile_href = headerlinepagepic_obj.getString(R_n_mobile_href);
					// clicks, s_mobile_pic_group_url, s_comment_nums and the URL array are
					// optional; group id, title, category id and name, href, created, count and
					// nav are required, and a missing one makes the whole parse return false.
					if (headerlinepagepic_obj.has(R_clicks)) {
						mHeadLinesModel.clicks = headerlinepagepic_obj.getString(R_clicks);
					}
					if (headerlinepagepic_obj.has(R_n_mobile_pic_group_url)) {
						mHeadLinesModel.n_mobile_pic_group_url = headerlinepagepic_obj.getString(R_n_mobile_pic_group_url);
					}

					if (headerlinepagepic_obj.has(R_n_comment_nums)) {
						mHeadLinesModel.n_comment_nums = headerlinepagepic_obj.getString(R_n_comment_nums);
					}
					mHeadLinesModel.n_created = headerlinepagepic_obj.getString(R_n_created);
					mHeadLinesModel.n_mobile_count = headerlinepagepic_obj.getString(R_n_mobile_count);

					if (headerlinepagepic_obj.has(R_n_mobile_pic_group_url_arr)) {
						String s_mobile_pic_group_url_arr = headerlinepagepic_obj.getString(R_n_mobile_pic_group_url_arr);
						if (s_mobile_pic_group_url_arr != null) {
							// For a value of [{"pic_group_url":"a"},{"pic_group_url":"b"}] the
							// loop appends "a" then "b" in array order; an element lacking
							// pic_group_url makes getString throw and the parse fail.
							JSONArray mobilePicGroupUrlArray = new JSONArray(s_mobile_pic_group_url_arr);
							int pic_count = mobilePicGroupUrlArray.length();

							for (int j = 0; j < pic_count; j++) {
								JSONObject mobilePicGroupUrl_obj = (JSONObject) mobilePicGroupUrlArray.get(j);
								mHeadLinesModel.n_mobile_pic_group_url_arr.add(mobilePicGroupUrl_obj.getString(R_pic_group_url));
							}
						}
					}
					// nav is read after the picture array, so a missing nav still discards the
					// item even when its other keys are present.
					mHeadLinesModel.nav = headerlinepagepic_obj.getString(R_nav);
					rSchoolPagePicList.add(mHeadLinesModel);

				}
			}
			// Also reached when the store value is null, leaving the list unchanged and reporting
			// success.
			return true;
		} catch (JSONException jex) {
			jex.printStackTrace();
		}
		return false;
	}

}
