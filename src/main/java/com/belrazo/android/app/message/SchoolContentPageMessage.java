/*
 * Requests one page of school items and turns the JSON reply into HeadLinesModel entries. A caller
 * fills the four public request fields, toSendString joins them with the inherited op and ac
 * values into a query string, and parseRecvString later reads the reply. The category field drives
 * both ends: it is sent as a parameter and, on receipt, picks which top-level JSON key is read and
 * which of two item layouts is parsed. Parsed items are appended to rHeadLineContentPageList.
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

public class SchoolContentPageMessage extends J_Message {

	/**
	 * Constants starting with S_ are request parameter prefixes that already include the '=' sign;
	 * those starting with R_ are JSON keys read from the reply.
	 */
	private final static String S_nav = "nav=";

	private final static String R_nav = "nav";

	private final static String S_model = "model=";

	private final static String S_n_mobile_group_id = "s_mobile_group_id=";
	private final static String S_n_mobile_category_id = "s_mobile_category_id=";

	/**
	 * Of these item keys, s_id, s_mobile_category_name, s_mobile_href, s_pic_url and s_m_intro are
	 * read only by parserZhuanti, while s_mobile_pic_group_url, s_mobile_pic_content and
	 * s_mobile_count are read only by parserTUji.
	 */
	private final static String R_n_id = "s_id";
	private final static String R_n_title = "s_title";
	private final static String R_n_mobile_group_id = "s_mobile_group_id";
	private final static String R_n_mobile_category_id = "s_mobile_category_id";
	private final static String R_n_mobile_category_name = "s_mobile_category_name";
	private final static String R_n_mobile_href = "s_mobile_href";
	private final static String R_n_pic_url = "s_pic_url";
	private final static String R_n_m_intro = "s_m_intro";
	private final static String R_n_comment_nums = "s_comment_nums";
	private final static String R_n_created = "s_created";
	private final static String R_n_mobile_pic_group_url = "s_mobile_pic_group_url";
	private final static String R_n_mobile_pic_content = "s_mobile_pic_content";
	private final static String R_n_mobile_count = "s_mobile_count";
	private final static String R_clicks = "clicks";

	// JSON key of the result list; depends on the requested category
	private String R_school = "school_2";

	/********************************************** 发送时需要填充的字段 *****/
	public String sNav;

	public String sModel;

	public String sN_mobile_group_id;

	public String sN_mobile_category_id;

	/**
	 * Receives every parsed item; both parsers append to it and nothing here clears it, so parsing
	 * a second reply on the same instance keeps the earlier items.
	 */
	public ArrayList<HeadLinesModel> rHeadLineContentPageList = new ArrayList<HeadLinesModel>();

	public SchoolContentPageMessage() {
		super("2013090517");
	}

	/**
	 * Same message code as the no-argument constructor, plus the callback handed to the superclass
	 * and httpType set to 0, which the other constructor leaves untouched.
	 */
	public SchoolContentPageMessage(J_MessageCallback mCallback) {
		super("2013090517", mCallback);
		httpType = 0;
	}

	@Override
	public String toSendString() {
		// Values are appended as they are, with no URL encoding, and a field still null is written
		// as the text null by string concatenation; for example group id "3", category id "4", nav
		// "1" and model "a" give
		// op=...&ac=...&s_mobile_group_id=3&s_mobile_category_id=4&nav=1&model=a.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("op=" + sop);
		stringBuffer.append("&");
		stringBuffer.append("ac=" + sac);
		stringBuffer.append("&");
		stringBuffer.append(S_n_mobile_group_id + sN_mobile_group_id);
		stringBuffer.append("&");
		stringBuffer.append(S_n_mobile_category_id + sN_mobile_category_id);
		stringBuffer.append("&");
		stringBuffer.append(S_nav + sNav);
		stringBuffer.append("&");
		stringBuffer.append(S_model + sModel);

		return stringBuffer.toString();
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		// Only the exact string "4" selects the school_4 key and the parserZhuanti layout; any
		// other value, null included, selects school_2 and parserTUji. R_school must be set before
		// the parser runs because both parsers read it.
		if ("4".equals(sN_mobile_category_id)) {

			R_school = "school_4";
			return parserZhuanti(rtnStr);
		} else {
			R_school = "school_2";
			return parserTUji(rtnStr);
		}

	}

	/**
	 * 解析数据
	 */
	private boolean parserTUji(String rtnStr) {
		try {
			J_JSONObject jsb = new J_JSONObject(rtnStr);
			// The store value is read as a string and parsed again as an array, so the entry must
			// hold a JSON array. getString on an item throws JSONException when its key is absent,
			// which makes the method log and return false; items added before that point stay in
			// the list.
			String headerlinecontentpage_store = jsb.getString(R_school);
			if (headerlinecontentpage_store != null) {
				JSONArray headerlinecontentpageArray = new JSONArray(headerlinecontentpage_store);
				int count = headerlinecontentpageArray.length();
				for (int i = 0; i < count; i++) {
					HeadLinesModel mHeadLinesModel = new HeadLinesModel();
					JSONObject headerlinecontentpage_obj = (JSONObject) headerlinecontentpageArray.get(i);
					mHeadLinesModel.n_mobile_group_id = headerlinecontentpage_obj.getString(R_n_mobile_group_id);
					// The one-argument URLDecoder.decode uses the platform default charset and
					// turns '+' into a space and %XX sequences into characters.
					mHeadLinesModel.n_title = URLDecoder.decode(headerlinecontentpage_obj.getString(R_n_title));
					mHeadLinesModel.n_mobile_category_id = headerlinecontentpage_obj.getString(R_n_mobile_category_id);
					mHeadLinesModel.n_mobile_pic_group_url = headerlinecontentpage_obj.getString(R_n_mobile_pic_group_url);
					mHeadLinesModel.n_comment_nums = headerlinecontentpage_obj.getString(R_n_comment_nums);
					mHeadLinesModel.n_created = headerlinecontentpage_obj.getString(R_n_created);
					mHeadLinesModel.n_mobile_count=headerlinecontentpage_obj.getString(R_n_mobile_count);
					// s_mobile_pic_content and clicks are the optional keys in this layout; when
					// they are missing the model fields keep their defaults.
					if (headerlinecontentpage_obj.has(R_n_mobile_pic_content)) {
						mHeadLinesModel.n_mobile_pic_content = URLDecoder.decode(headerlinecontentpage_obj.getString(R_n_mobile_pic_content));
					}

					if (headerlinecontentpage_obj.has(R_clicks)) {
						mHeadLinesModel.clicks = headerlinecontentpage_obj.getString(R_clicks);
					}

					mHeadLinesModel.nav = headerlinecontentpage_obj.getString(R_nav);
					rHeadLineContentPageList.add(mHeadLinesModel);

				}
			}
			// Also reached when the store value is null, in which case the list is left unchanged
			// and the call still reports success.
			return true;
		} catch (JSONException jex) {
			Log.e("HeaderlineContentPageMessage---", jex.getMessage());
		}
		return false;
	}

	/**
	 * 解析数据
	 */
	private boolean parserZhuanti(String rtnStr) {
		try {
			J_JSONObject jsb = new J_JSONObject(rtnStr);
			String headerlinecontentpage_store = jsb.getString(R_school);
			if (headerlinecontentpage_store != null) {
				JSONArray headerlinecontentpageArray = new JSONArray(headerlinecontentpage_store);
				int count = headerlinecontentpageArray.length();
				for (int i = 0; i < count; i++) {
					HeadLinesModel mHeadLinesModel = new HeadLinesModel();
					JSONObject headerlinecontentpage_obj = (JSONObject) headerlinecontentpageArray.get(i);
					// s_id and clicks are the only optional keys in this layout; every other
					// getString must find its key or the whole parse returns false.
					if (headerlinecontentpage_obj.has(R_n_id)) {
						mHeadLinesModel.n_id = headerlinecontentpage_obj.getString(R_n_id);
					}
					mHeadLinesModel.n_title = URLDecoder.decode(headerlinecontentpage_obj.getString(R_n_title));
					mHeadLinesModel.n_mobile_group_id = headerlinecontentpage_obj.getString(R_n_mobile_group_id);
					mHeadLinesModel.n_mobile_category_id = headerlinecontentpage_obj.getString(R_n_mobile_category_id);
					// Title, category name and intro are URL-decoded, while href and the picture
					// URL are kept exactly as received.
					mHeadLinesModel.n_mobile_category_name = URLDecoder.decode(headerlinecontentpage_obj.getString(R_n_mobile_category_name));
					mHeadLinesModel.n_mobile_href = headerlinecontentpage_obj.getString(R_n_mobile_href);
					mHeadLinesModel.n_comment_nums = headerlinecontentpage_obj.getString(R_n_comment_nums);
					mHeadLinesModel.n_created = headerlinecontentpage_obj.getString(R_n_created);
					mHeadLinesModel.nav = headerlinecontentpage_obj.getString(R_nav);
					// s_pic_url fills n_small_pic_url, the same model field that
					// SchoolDataListMessage fills from s_small_pic_url.
					mHeadLinesModel.n_small_pic_url = headerlinecontentpage_obj.getString(R_n_pic_url);
					mHeadLinesModel.n_m_intro = URLDecoder.decode(headerlinecontentpage_obj.getString(R_n_m_intro));
					if (headerlinecontentpage_obj.has(R_clicks)) {
						mHeadLinesModel.clicks = headerlinecontentpage_obj.getString(R_clicks);
					}
					rHeadLineContentPageList.add(mHeadLinesModel);

				}
			}
			return true;
		} catch (JSONException jex) {
			Log.e("HeaderlineContentPageMessage---", jex.getMessage());
		}
		return false;
	}
}
