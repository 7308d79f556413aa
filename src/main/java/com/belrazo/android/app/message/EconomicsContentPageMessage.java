/*
 * Requests one page of economics content and parses the reply into rEconomicsContentPageList.
 * toSendString sends the group id, category id, nav and model. parseRecvString reads the category
 * id that was sent to choose both the reply key and the parser: category "4" reads "economics_4"
 * through parserZhuanti, and any other value reads "economics_2" through parserTUji. The two
 * parsers require different fields, so sN_mobile_category_id must still hold the requested
 * category when the reply is parsed.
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

public class EconomicsContentPageMessage extends J_Message {
	/**
	 * This is an instance field rather than a constant because parseRecvString rewrites it before
	 * each parse, and both parsers read it.
	 */
	private String R_headerline_2 = "economics_2";
	private static final String R_n_id = "e_id";
	private static final String R_n_mobile_group_id = "e_mobile_group_id";
	private static final String R_n_title = "e_title";
	private static final String R_n_mobile_category_id = "e_mobile_category_id";
	private static final String R_n_mobile_category_name = "e_mobile_category_name";
	private static final String R_n_pic_url = "e_pic_url";
	private static final String R_n_mobile_pic_group_url = "e_mobile_pic_group_url";
	private static final String R_n_mobile_pic_content = "e_mobile_pic_content";
	private static final String R_n_mobile_href = "e_mobile_href";
	private static final String R_n_m_intro = "e_m_intro";
	private static final String R_n_comment_nums = "e_comment_nums";
	private static final String R_n_created = "e_created";
	private static final String R_n_mobile_count = "e_mobile_count";
	private static final String R_clicks = "clicks";
	private static final String R_nav = "nav";

	private static final String S_n_mobile_group_id = "e_mobile_group_id=";
	private static final String S_n_mobile_category_id = "e_mobile_category_id=";
	private static final String S_model = "model=";
	private static final String S_nav = "nav=";

	public String sN_mobile_group_id;
	public String sN_mobile_category_id;
	public String sModel;
	public String sNav;
	/**
	 * Both parsers fill this one list. Neither clears it, so parsed entries build up across calls.
	 */
	public ArrayList<HeadLinesModel> rEconomicsContentPageList = new ArrayList<HeadLinesModel>();

	public EconomicsContentPageMessage() {
		super("2013090547");
	}

	public EconomicsContentPageMessage(J_MessageCallback mCallback) {
		super("2013090547", mCallback);
		httpType = 0;
	}

	@Override
	public String toSendString() {
		// Parameters are joined in a fixed order, group id, category id, nav, then model, with no
		// URL encoding; group "g", category "4", nav "n" and model "m" give
		// "op=<sop>&ac=<sac>&e_mobile_group_id=g&e_mobile_category_id=4&nav=n&model=m".
		StringBuffer sb = new StringBuffer();
		sb.append("op=" + sop);
		sb.append("&");
		sb.append("ac=" + sac);
		sb.append("&");
		sb.append(S_n_mobile_group_id + sN_mobile_group_id);
		sb.append("&");
		sb.append(S_n_mobile_category_id + sN_mobile_category_id); // 分类ID
		sb.append("&");
		sb.append(S_nav + sNav);
		sb.append("&");
		sb.append(S_model + sModel);
		return sb.toString();
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		// "4".equals(...) is false when the field is null, so a null category id goes to the
		// "economics_2" parser.
		if ("4".equals(sN_mobile_category_id)) {
			R_headerline_2 = "economics_4";
			return parserZhuanti(rtnStr);
		} else {
			R_headerline_2 = "economics_2";
			return parserTUji(rtnStr);
		}
	}

	/**
	 * Parses "economics_2" entries. It requires group id, title, category id, picture group URL,
	 * comment count, created time, mobile count and nav. It does not read category name or href.
	 */
	private boolean parserTUji(String rtnStr) {
		try {
			J_JSONObject jsonobj = new J_JSONObject(rtnStr);
			String data = jsonobj.getString(R_headerline_2);
			// A null value returns true with nothing added.
			if (data != null) {
				JSONArray jsonArray = new JSONArray(data);
				int count = jsonArray.length(); // 获得集合的长度?

				for (int i = 0; i < count; i++) {
					HeadLinesModel mHeadLinesModel = new HeadLinesModel();
					JSONObject result = (JSONObject) jsonArray.get(i);// 获得每一个对象元素
					mHeadLinesModel.n_mobile_group_id = result
							.getString(R_n_mobile_group_id);
					mHeadLinesModel.n_title = URLDecoder.decode(result
							.getString(R_n_title));
					mHeadLinesModel.n_mobile_category_id = result
							.getString(R_n_mobile_category_id);
					mHeadLinesModel.n_mobile_pic_group_url = result
							.getString(R_n_mobile_pic_group_url);
					mHeadLinesModel.n_comment_nums = result
							.getString(R_n_comment_nums);
					mHeadLinesModel.n_created = result
							.getString(R_n_created);
					mHeadLinesModel.n_mobile_count = result
							.getString(R_n_mobile_count);
					// The picture content is optional and URL-decoded when present, so "x+y" is
					// stored as "x y".
					if (result.has(R_n_mobile_pic_content)) {
						mHeadLinesModel.n_mobile_pic_content = URLDecoder
								.decode(result
										.getString(R_n_mobile_pic_content));
					}
					if (result.has(R_clicks)) {
						mHeadLinesModel.clicks = result
								.getString(R_clicks);
					}
					// nav is read after the optional fields, so an entry without nav still fails
					// the whole parse.
					mHeadLinesModel.nav = result.getString(R_nav);
					rEconomicsContentPageList.add(mHeadLinesModel);
				}
			}
		} catch (JSONException e) {
			// Both parsers log under the same tag and return false. Entries added before the
			// failing element stay in the list.
			Log.e("HeaderlineContentPageMessage---", e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Parses "economics_4" entries. It requires title, group id, category id, category name, href,
	 * comment count, created time, nav and e_pic_url. e_id, e_m_intro and clicks are optional.
	 */
	private boolean parserZhuanti(String rtnStr) {
		try {
			J_JSONObject jsonobj = new J_JSONObject(rtnStr);
			String data = jsonobj.getString(R_headerline_2);
			if (data != null) {
				JSONArray jsonArray = new JSONArray(data);
				int count = jsonArray.length();
				for (int i = 0; i < count; i++) {
					HeadLinesModel mHeadLinesModel = new HeadLinesModel();
					JSONObject result = (JSONObject) jsonArray.get(i);
					// e_id is read only in this branch and is stored in n_id when present.
					if (result.has(R_n_id)) {
						mHeadLinesModel.n_id = result.getString(R_n_id);
					}
					mHeadLinesModel.n_title = URLDecoder.decode(result
							.getString(R_n_title));
					mHeadLinesModel.n_mobile_group_id = result
							.getString(R_n_mobile_group_id);
					mHeadLinesModel.n_mobile_category_id = result
							.getString(R_n_mobile_category_id);
					mHeadLinesModel.n_mobile_category_name = URLDecoder
							.decode(result
									.getString(R_n_mobile_category_name));
					mHeadLinesModel.n_mobile_href = result
							.getString(R_n_mobile_href);
					mHeadLinesModel.n_comment_nums = result
							.getString(R_n_comment_nums);
					mHeadLinesModel.n_created = result
							.getString(R_n_created);
					mHeadLinesModel.nav = result.getString(R_nav);
					// The e_pic_url key is stored in n_small_pic_url and is required here, unlike
					// the optional fields read below.
					mHeadLinesModel.n_small_pic_url = result
							.getString(R_n_pic_url);

					if (result.has(R_n_m_intro)) {
						// The intro is URL-decoded the same way as the title; for example
						// "%E4%B8%AD" becomes one character under UTF-8.
						mHeadLinesModel.n_m_intro = URLDecoder
								.decode(result.getString(R_n_m_intro));
					}
					if (result.has(R_clicks)) {
						mHeadLinesModel.clicks = result
								.getString(R_clicks);
					}
					rEconomicsContentPageList.add(mHeadLinesModel);
				}
			}
		} catch (JSONException e) {
			Log.e("HeaderlineContentPageMessage---", e.getMessage());
			return false;
		}
		return true;
	}

}
