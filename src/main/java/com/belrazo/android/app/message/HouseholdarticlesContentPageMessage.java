/*
 * Fetches one household-article item and parses it according to its article category. toSendString
 * sends group id, category id, nav and model. parseRecvString uses the same sN_mobile_category_id
 * to choose both the reply key and the parser, so that field must still hold the category when the
 * reply arrives. Category "4" goes through parserZhuanti, which reads href, picture, intro and
 * category name; any other value goes through parserTUji, which reads the picture-group url and
 * picture count. Both append HeadLinesModel entries to rHouseHoldContentPageList and return true
 * only after the whole array has been read.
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
 * 家居资讯的内容
 * 
 * 
 */
public class HouseholdarticlesContentPageMessage extends J_Message {

	/**
	 * Shared by both parsers and only appended to, so a reused instance keeps earlier items first.
	 */
	public ArrayList<HeadLinesModel> rHouseHoldContentPageList;
	public String sN_mobile_group_id;// 资讯ID
	public String sN_mobile_category_id;
	public String sNav;
	public String sModel;

	// ---------------------------------分隔线---------------------------------

	private static final String MODEL_PARAM = "model=";
	private static final String H_MOBILE_CATEGORY_ID_PARAM = "h_mobile_category_id=";
	private static final String H_MOBILE_GROUP_ID_PARAM = "h_mobile_group_id=";
	private static final String NAV_PARAM = "nav=";

	/** 返回数据的键名，随资讯类别而变 */
	private String householdarticlesKey = "householdarticles_2";
	private static final String H_MOBILE_CATEGORY_ID = "h_mobile_category_id";// 资讯类别id
	private static final String H_ID = "h_id";
	private static final String H_MOBILE_GROUP_ID = "h_mobile_group_id";// 接口ID
	private static final String H_TITLE = "h_title";// 标题
	private static final String H_PIC_URL = "h_pic_url";// 图片
	private static final String H_M_INTRO = "h_m_intro";// 详细介绍
	private static final String H_MOBILE_PIC_CONTENT = "h_mobile_pic_content";
	private static final String NAV = "nav";
	private static final String H_MOBILE_HREF = "h_mobile_href";// 网页地址
	private static final String H_COMMENT_NUMS = "h_comment_nums";// 评论数
	private static final String H_CREATED = "h_created";// 创建时间

	private static final String CLICKS = "clicks"; // 点击率

	private static final String H_MOBILE_COUNT = "h_mobile_count"; // 图集数量
	private static final String H_MOBILE_CATEGORY_NAME = "h_mobile_category_name";
	private static final String H_MOBILE_PIC_GROUP_URL = "h_mobile_pic_group_url";

	public HouseholdarticlesContentPageMessage() {
		super("2013090557");
		rHouseHoldContentPageList = new ArrayList<HeadLinesModel>();
	}

	public HouseholdarticlesContentPageMessage(J_MessageCallback mCallback) {
		super("2013090557", mCallback);
		rHouseHoldContentPageList = new ArrayList<HeadLinesModel>();
		httpType = 0;
	}

	@Override
	public String toSendString() {
		StringBuffer mParam = new StringBuffer();
		mParam.append("op=" + sop);
		mParam.append("&");
		mParam.append("ac=" + sac);
		mParam.append("&");
		// Example: group 7, category 4, nav 1 and model 2 add
		// "h_mobile_group_id=7&h_mobile_category_id=4&nav=1&model=2"; null fields appear as
		// "null".
		mParam.append(H_MOBILE_GROUP_ID_PARAM + sN_mobile_group_id);
		mParam.append("&");
		mParam.append(H_MOBILE_CATEGORY_ID_PARAM + sN_mobile_category_id);
		mParam.append("&");
		mParam.append(NAV_PARAM + sNav);
		mParam.append("&");
		mParam.append(MODEL_PARAM + sModel);

		return mParam.toString();
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		boolean temp = false;
		// The compare is null-safe: a null category falls to the else branch and
		// "householdarticles_2" is read. The key is stored in the field before the parser runs
		// because each parser looks it up through that field.
		if ("4".equals(sN_mobile_category_id)) {
			householdarticlesKey = "householdarticles_4";
			temp = parserZhuanti(rtnStr);
		} else {
			householdarticlesKey = "householdarticles_2";
			temp = parserTUji(rtnStr);
		}
		return temp;
	}

	private boolean parserTUji(String rtnStr) {
		boolean temp = false;
		try {
			J_JSONObject jsonObject = new J_JSONObject(rtnStr);
			// Reads the "householdarticles_2" array, which is used for every category except "4".
			String householdarticles = jsonObject.getString(householdarticlesKey);
			if (householdarticles != null) {
				JSONArray jsonArray = new JSONArray(householdarticles);
				int count = jsonArray.length();

				for (int index = 0; index < count; index++) {
					HeadLinesModel mHeadLinesModel = new HeadLinesModel();
					JSONObject childJson = (JSONObject) jsonArray.get(index);

					// These seven keys are required; a missing one throws JSONException, the
					// method logs it and returns false, and items parsed before it remain in the
					// list.
					mHeadLinesModel.n_mobile_group_id = childJson.getString(H_MOBILE_GROUP_ID);
					mHeadLinesModel.n_title = URLDecoder.decode(childJson.getString(H_TITLE));
					mHeadLinesModel.n_mobile_category_id = childJson.getString(H_MOBILE_CATEGORY_ID);

					mHeadLinesModel.n_mobile_pic_group_url = childJson.getString(H_MOBILE_PIC_GROUP_URL);
					mHeadLinesModel.n_comment_nums = childJson.getString(H_COMMENT_NUMS);
					mHeadLinesModel.n_created = childJson.getString(H_CREATED);
					mHeadLinesModel.n_mobile_count = childJson.getString(H_MOBILE_COUNT);

					// A missing optional key leaves the model field at its default.
					if (childJson.has(H_MOBILE_PIC_CONTENT))
						mHeadLinesModel.n_mobile_pic_content = URLDecoder.decode(childJson
								.getString(H_MOBILE_PIC_CONTENT));

					if (childJson.has(CLICKS))
						mHeadLinesModel.clicks = childJson.getString(CLICKS);

					// nav is read after the optional keys but is still required.
					mHeadLinesModel.nav = childJson.getString(NAV);

					rHouseHoldContentPageList.add(mHeadLinesModel);

				}
			}
			// temp becomes true only here, after the loop finishes without a JSONException, so a
			// partial parse reports false.
			temp = true;
		} catch (JSONException e) {
			Log.e("HeaderlineContentPageMessage---", e.getMessage());
			return false;
		}
		return temp;
	}

	private boolean parserZhuanti(String rtnStr) {
		boolean temp = false;
		try {
			J_JSONObject jsonObject = new J_JSONObject(rtnStr);
			// Reads "householdarticles_4", the key used only for category "4".
			String householdarticles = jsonObject.getString(householdarticlesKey);
			if (householdarticles != null) {
				JSONArray jsonArray = new JSONArray(householdarticles);
				int count = jsonArray.length();

				for (int index = 0; index < count; index++) {
					HeadLinesModel mHeadLinesModel = new HeadLinesModel();
					JSONObject childJson = (JSONObject) jsonArray.get(index);

					// h_id and clicks are the only optional keys in this parser; every other read
					// throws when its key is absent.
					if (childJson.has(H_ID))
						mHeadLinesModel.n_id = childJson.getString(H_ID);

					mHeadLinesModel.n_mobile_group_id = childJson.getString(H_MOBILE_GROUP_ID);

					mHeadLinesModel.n_title = URLDecoder.decode(childJson.getString(H_TITLE));
					mHeadLinesModel.n_mobile_category_id = childJson.getString(H_MOBILE_CATEGORY_ID);

					// Category name, title and intro are percent-decoded, so "+" turns into a
					// space; href, picture url and counts stay raw.
					mHeadLinesModel.n_mobile_category_name = URLDecoder
							.decode(childJson.getString(H_MOBILE_CATEGORY_NAME));
					mHeadLinesModel.n_mobile_href = childJson.getString(H_MOBILE_HREF);
					mHeadLinesModel.n_comment_nums = childJson.getString(H_COMMENT_NUMS);
					mHeadLinesModel.n_created = childJson.getString(H_CREATED);
					mHeadLinesModel.nav = childJson.getString(NAV);
					mHeadLinesModel.n_small_pic_url = childJson.getString(H_PIC_URL);
					mHeadLinesModel.n_m_intro = URLDecoder.decode(childJson.getString(H_M_INTRO));

					if (childJson.has(CLICKS))
						mHeadLinesModel.clicks = childJson.getString(CLICKS);

					rHouseHoldContentPageList.add(mHeadLinesModel);
				}
			}
			temp = true;
		} catch (JSONException e) {
			Log.e("HeaderlineContentPageMessage---", e.getMessage());
			return false;
		}
		return temp;
	}

}
