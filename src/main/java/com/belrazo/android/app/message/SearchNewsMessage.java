/*
 * Sends a news search by keywords and city, then sorts the reply into categories. toSendString
 * builds the query from the sKeywords and sCity fields. parseRecvString then reads up to seven
 * category arrays from the response. Each entry becomes a HeadLinesModel, and each non-empty list
 * goes into mSearchNewsMap under a fixed Chinese label. Every category writes into the same n_
 * fields of the model, and the key prefix chosen per category is what maps the server names onto
 * them.
 */
package com.belrazo.android.app.message;

import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.json.J_JSONObject;
import com.belrazo.android.app.model.HeadLinesModel;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchNewsMessage extends J_Message {
	/**
	 * Top-level response keys, one per category array; parseRecvString reads them in this order.
	 */
	private static final String KEY_HEADERLINE = "headerline";
	private static final String KEY_DYNAMIC = "dynamic";
	private static final String KEY_ECONOMICS = "economics";
	private static final String KEY_TIPOFF = "tipoff";
	private static final String KEY_HOUSEHOLDARTICLES = "householdarticles";
	private static final String KEY_SCHOOL = "school";
	private static final String KEY_RECRUITMENT = "recruitment";

	/**
	 * Per-entry keys for the headerline array; the nav key is read for every category.
	 */
	private static final String KEY_N_TITLE = "n_title";
	private static final String KEY_N_MOBILE_GROUP_ID = "n_mobile_group_id";
	private static final String KEY_N_MOBILE_HREF = "n_mobile_href";
	private static final String KEY_N_CREATED = "n_created";
	private static final String KEY_N_COMMENT_NUMS = "n_comment_nums";
	private static final String KEY_NAV = "nav";

	/**
	 * The e_ keys are read for both the dynamic and the economics arrays.
	 */
	private static final String KEY_E_TITLE = "e_title";
	private static final String KEY_E_MOBILE_GROUP_ID = "e_mobile_group_id";
	private static final String KEY_E_MOBILE_HREF = "e_mobile_href";
	private static final String KEY_E_CREATED = "e_created";
	private static final String KEY_E_COMMENT_NUMS = "e_comment_nums";

	/**
	 * The tipoff array uses the h_ keys, and householdarticles reuses the h_ group id, href,
	 * created and comment keys.
	 */
	private static final String KEY_H_M_INTRO = "h_m_intro";
	private static final String KEY_H_U_ID = "h_u_id";
	private static final String KEY_H_MOBILE_GROUP_ID = "h_mobile_group_id";
	private static final String KEY_H_MOBILE_HREF = "h_mobile_href";
	private static final String KEY_H_CREATED = "h_created";
	private static final String KEY_H_COMMENT_NUMS = "h_comment_nums";

	private static final String KEY_H_TITLE = "h_title";

	private static final String KEY_S_TITLE = "s_title";
	private static final String KEY_S_MOBILE_GROUP_ID = "s_mobile_group_id";
	private static final String KEY_S_MOBILE_HREF = "s_mobile_href";
	private static final String KEY_S_CREATED = "s_created";
	private static final String KEY_S_COMMENT_NUMS = "s_comment_nums";

	private static final String KEY_R_TITLE = "r_title";
	private static final String KEY_R_MOBILE_GROUP_ID = "r_mobile_group_id";
	private static final String KEY_R_MOBILE_HREF = "r_mobile_href";
	private static final String KEY_R_CREATED = "r_created";
	private static final String KEY_R_COMMENT_NUMS = "r_comment_nums";

	/**
	 * Scratch list that is reassigned once per category; after a full parse it refers to the last
	 * list built, even when that list was empty.
	 */
	ArrayList<HeadLinesModel> headLines;
	/**
	 * Maps a category label to its entries. parseRecvString does not clear it, so a label from an
	 * earlier parse stays until a later non-empty array for the same category replaces it.
	 */
	public HashMap<String, ArrayList<HeadLinesModel>> mSearchNewsMap = new HashMap<String, ArrayList<HeadLinesModel>>();
	private static final String PARAM_KEYWORDS = "keywords=";
	private static final String PARAM_CITY = "city=";
	/**
	 * Both must be set before toSendString. They are appended unescaped, and a null one is sent as
	 * the text null.
	 */
	public String sKeywords;
	public String sCity;
	/**
	 * Only the callback constructor sets httpType to 0; this form keeps the base class value.
	 */
	public SearchNewsMessage() {
		super("2013090587");
	}

	public SearchNewsMessage(J_MessageCallback mCallback) {
		super("2013090587", mCallback);
		httpType = 0;
	}

	@Override
	public String toSendString() {
		StringBuffer str = new StringBuffer();
		str.append("op=" + sop);
		str.append("&");
		str.append("ac=" + sac);
		str.append("&");
		str.append(PARAM_KEYWORDS + sKeywords);
		str.append("&");
		str.append(PARAM_CITY + sCity);
		return str.toString();
	}

	@Override
	public boolean parseRecvString(String s) {
		try {
			J_JSONObject j = new J_JSONObject(s);
			String ServerHeadLinesJSON = j.getString(KEY_HEADERLINE);
			if (ServerHeadLinesJSON != null) {
				// The category value is taken as a string and parsed a second time as a JSON
				// array.
				JSONArray m = new JSONArray(ServerHeadLinesJSON);
				int jsonNumber = m.length();
				headLines = new ArrayList<HeadLinesModel>();
				for (int i = 0; i < jsonNumber; i++) {
					JSONObject mm = (JSONObject) m.get(i);
					HeadLinesModel mNewsModel = new HeadLinesModel();
					// Titles are URL-decoded. n_created is optional because of the has() check;
					// every other key is required.
					mNewsModel.n_title = URLDecoder.decode(mm
							.getString(KEY_N_TITLE));
					mNewsModel.n_mobile_group_id = mm
							.getString(KEY_N_MOBILE_GROUP_ID);
					mNewsModel.n_mobile_href = mm
							.getString(KEY_N_MOBILE_HREF);
					if (mm.has(KEY_N_CREATED)) {
						mNewsModel.n_created = mm.getString(KEY_N_CREATED);
					}
					mNewsModel.nav = mm.getString(KEY_NAV);
					mNewsModel.n_comment_nums = mm
							.getString(KEY_N_COMMENT_NUMS);
					headLines.add(mNewsModel);
				}
				// An empty array adds nothing, so a category with zero results has no key in the
				// map.
				if (headLines != null && headLines.size() > 0) {
					mSearchNewsMap.put("头条", headLines);
				}

			}

			// The dynamic entries use the e_ keys, the same as economics below, but are filed
			// under their own label.
			ServerHeadLinesJSON = j.getString(KEY_DYNAMIC);
			if (ServerHeadLinesJSON != null) {
				JSONArray m = new JSONArray(ServerHeadLinesJSON);
				int jsonNumber = m.length();
				headLines = new ArrayList<HeadLinesModel>();
				for (int i = 0; i < jsonNumber; i++) {
					JSONObject mm = (JSONObject) m.get(i);
					HeadLinesModel mNewsModel = new HeadLinesModel();
					mNewsModel.n_title = URLDecoder.decode(mm
							.getString(KEY_E_TITLE));
					mNewsModel.n_mobile_group_id = mm
							.getString(KEY_E_MOBILE_GROUP_ID);
					mNewsModel.n_mobile_href = mm
							.getString(KEY_E_MOBILE_HREF);
					if (mm.has(KEY_E_CREATED)) {
						mNewsModel.n_created = mm.getString(KEY_E_CREATED);
					}
					mNewsModel.nav = mm.getString(KEY_NAV);
					mNewsModel.n_comment_nums = mm
							.getString(KEY_E_COMMENT_NUMS);
					headLines.add(mNewsModel);
				}
				if (headLines != null && headLines.size() > 0) {
					mSearchNewsMap.put("动态", headLines);
				}
			}

			ServerHeadLinesJSON = j.getString(KEY_ECONOMICS);
			if (ServerHeadLinesJSON != null) {
				JSONArray m = new JSONArray(ServerHeadLinesJSON);
				int jsonNumber = m.length();
				headLines = new ArrayList<HeadLinesModel>();
				for (int i = 0; i < jsonNumber; i++) {
					JSONObject mm = (JSONObject) m.get(i);
					HeadLinesModel mNewsModel = new HeadLinesModel();
					mNewsModel.n_title = URLDecoder.decode(mm
							.getString(KEY_E_TITLE));
					mNewsModel.n_mobile_group_id = mm
							.getString(KEY_E_MOBILE_GROUP_ID);
					mNewsModel.n_mobile_href = mm
							.getString(KEY_E_MOBILE_HREF);
					if (mm.has(KEY_E_CREATED)) {
						mNewsModel.n_created = mm.getString(KEY_E_CREATED);
					}
					mNewsModel.nav = mm.getString(KEY_NAV);
					mNewsModel.n_comment_nums = mm
							.getString(KEY_E_COMMENT_NUMS);
					headLines.add(mNewsModel);
				}
				if (headLines != null && headLines.size() > 0) {
					mSearchNewsMap.put("产经", headLines);
				}
			}

			ServerHeadLinesJSON = j.getString(KEY_TIPOFF);
			if (ServerHeadLinesJSON != null) {
				JSONArray m = new JSONArray(ServerHeadLinesJSON);
				int jsonNumber = m.length();
				headLines = new ArrayList<HeadLinesModel>();
				for (int i = 0; i < jsonNumber; i++) {
					JSONObject mm = (JSONObject) m.get(i);
					HeadLinesModel mNewsModel = new HeadLinesModel();
					// Tipoff entries carry no title. The decoded intro goes to n_m_intro and the
					// user id to h_u_id, so n_title stays unset.
					mNewsModel.n_m_intro = URLDecoder.decode(mm
							.getString(KEY_H_M_INTRO));
					mNewsModel.h_u_id = mm.getString(KEY_H_U_ID);
					mNewsModel.n_mobile_group_id = mm
							.getString(KEY_H_MOBILE_GROUP_ID);
					mNewsModel.n_mobile_href = mm
							.getString(KEY_H_MOBILE_HREF);
					if (mm.has(KEY_H_CREATED)) {
						mNewsModel.n_created = mm.getString(KEY_H_CREATED);
					}
					mNewsModel.nav = mm.getString(KEY_NAV);
					mNewsModel.n_comment_nums = mm
							.getString(KEY_H_COMMENT_NUMS);
					headLines.add(mNewsModel);
				}
				if (headLines != null && headLines.size() > 0) {
					mSearchNewsMap.put("爆料", headLines);
				}
			}

			ServerHeadLinesJSON = j.getString(KEY_HOUSEHOLDARTICLES);
			if (ServerHeadLinesJSON != null) {
				JSONArray m = new JSONArray(ServerHeadLinesJSON);
				int jsonNumber = m.length();
				headLines = new ArrayList<HeadLinesModel>();
				for (int i = 0; i < jsonNumber; i++) {
					JSONObject mm = (JSONObject) m.get(i);
					HeadLinesModel mNewsModel = new HeadLinesModel();
					// Household entries share the h_ keys with tipoff but read a title instead of
					// an intro and a user id.
					mNewsModel.n_title = URLDecoder.decode(mm
							.getString(KEY_H_TITLE));
					mNewsModel.n_mobile_group_id = mm
							.getString(KEY_H_MOBILE_GROUP_ID);
					mNewsModel.n_mobile_href = mm
							.getString(KEY_H_MOBILE_HREF);
					if (mm.has(KEY_H_CREATED)) {
						mNewsModel.n_created = mm.getString(KEY_H_CREATED);
					}
					mNewsModel.nav = mm.getString(KEY_NAV);
					mNewsModel.n_comment_nums = mm
							.getString(KEY_H_COMMENT_NUMS);
					headLines.add(mNewsModel);
				}
				if (headLines != null && headLines.size() > 0) {
					mSearchNewsMap.put("家居", headLines);
				}
			}

			ServerHeadLinesJSON = j.getString(KEY_SCHOOL);
			if (ServerHeadLinesJSON != null) {
				JSONArray m = new JSONArray(ServerHeadLinesJSON);
				int jsonNumber = m.length();
				headLines = new ArrayList<HeadLinesModel>();
				for (int i = 0; i < jsonNumber; i++) {
					JSONObject mm = (JSONObject) m.get(i);
					HeadLinesModel mNewsModel = new HeadLinesModel();
					mNewsModel.n_title = URLDecoder.decode(mm
							.getString(KEY_S_TITLE));
					mNewsModel.n_mobile_group_id = mm
							.getString(KEY_S_MOBILE_GROUP_ID);
					mNewsModel.n_mobile_href = mm
							.getString(KEY_S_MOBILE_HREF);
					if (mm.has(KEY_S_CREATED)) {
						mNewsModel.n_created = mm.getString(KEY_S_CREATED);
					}
					mNewsModel.nav = mm.getString(KEY_NAV);
					mNewsModel.n_comment_nums = mm
							.getString(KEY_S_COMMENT_NUMS);
					headLines.add(mNewsModel);
				}
				if (headLines != null && headLines.size() > 0) {
					mSearchNewsMap.put("学堂", headLines);
				}
			}

			ServerHeadLinesJSON = j.getString(KEY_RECRUITMENT);
			if (ServerHeadLinesJSON != null) {
				JSONArray m = new JSONArray(ServerHeadLinesJSON);
				int jsonNumber = m.length();
				headLines = new ArrayList<HeadLinesModel>();
				for (int i = 0; i < jsonNumber; i++) {
					JSONObject mm = (JSONObject) m.get(i);
					HeadLinesModel mNewsModel = new HeadLinesModel();
					mNewsModel.n_title = URLDecoder.decode(mm
							.getString(KEY_R_TITLE));
					mNewsModel.n_mobile_group_id = mm
							.getString(KEY_R_MOBILE_GROUP_ID);
					mNewsModel.n_mobile_href = mm
							.getString(KEY_R_MOBILE_HREF);
					if (mm.has(KEY_R_CREATED)) {
						mNewsModel.n_created = mm.getString(KEY_R_CREATED);
					}
					mNewsModel.nav = mm.getString(KEY_NAV);
					mNewsModel.n_comment_nums = mm
							.getString(KEY_R_COMMENT_NUMS);
					headLines.add(mNewsModel);
				}
				if (headLines != null && headLines.size() > 0) {
					mSearchNewsMap.put("招聘", headLines);
				}
			}

			// The logged size counts categories, not entries; results only in headerline and
			// school give 2.
			log.i("mSearchNewsMap----------" + mSearchNewsMap.size());
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
}
