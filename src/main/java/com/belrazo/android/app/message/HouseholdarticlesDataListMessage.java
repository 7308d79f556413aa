/*
 * Requests a page of household articles for a city and parses the reply's "householdarticles"
 * array into HeadLinesModel entries. toSendString sends sCity, sNav, sStart and sCount, passing
 * sStart and sCount through unchanged as strings. parseRecvString reads each element's fields,
 * decodes title, category name and intro, and appends each model to rHouseHoldDataList. It returns
 * true when the array is fully read and false after printing the stack trace of a JSONException.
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

/**
 * 
 * 家居资讯
 * 
 * 
 */
public class HouseholdarticlesDataListMessage extends J_Message {
	/**
	 * Not cleared here, so loading a further page with the same instance appends to the items
	 * already held.
	 */
	public ArrayList<HeadLinesModel> rHouseHoldDataList;
	public String sCity;
	public String sCount;
	public String sNav;
	public String sStart;

	// ---------------------------------分隔线---------------------------------

	private static final String CITY_PARAM = "city=";
	private static final String NAV_PARAM = "nav=";
	private static final String START_PARAM = "start=";
	private static final String COUNT_PARAM = "count=";
	private static final String HOUSEHOLDARTICLES = "householdarticles";
	private static final String H_MOBILE_GROUP_ID = "h_mobile_group_id";
	private static final String H_TITLE = "h_title";
	private static final String H_MOBILE_CATEGORY_ID = "h_mobile_category_id";
	private static final String H_MOBILE_CATEGORY_NAME = "h_mobile_category_name";
	private static final String H_MOBILE_HREF = "h_mobile_href";
	private static final String H_COMMENT_NUMS = "h_comment_nums";
	private static final String H_CREATED = "h_created";
	private static final String NAV = "nav";
	private static final String H_M_INTRO = "h_m_intro";
	private static final String H_SMALL_PIC_URL = "h_small_pic_url";
	private static final String CLICKS = "clicks";// 点击率

	public HouseholdarticlesDataListMessage() {
		super("2013090556");
		rHouseHoldDataList = new ArrayList<HeadLinesModel>();
	}

	public HouseholdarticlesDataListMessage(J_MessageCallback mCallback) {
		super("2013090556", mCallback);
		rHouseHoldDataList = new ArrayList<HeadLinesModel>();
		httpType = 0;// 设置访问方式
	}

	@Override
	public String toSendString() {
		StringBuffer mParam = new StringBuffer();
		mParam.append("op=" + sop);
		mParam.append("&");
		mParam.append("ac=" + sac);
		mParam.append("&");

		mParam.append(CITY_PARAM + sCity);
		mParam.append("&");
		mParam.append(NAV_PARAM + sNav);
		mParam.append("&");
		// Paging values are not checked; e.g. start 20 and count 10 end the query with
		// "start=20&count=10".
		mParam.append(START_PARAM + sStart);
		mParam.append("&");
		mParam.append(COUNT_PARAM + sCount);

		return mParam.toString();
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		try {
			J_JSONObject jsonObject = new J_JSONObject(rtnStr);
			String householdarticles = jsonObject.getString(HOUSEHOLDARTICLES);
			if (householdarticles != null) {
				JSONArray jsonArray = new JSONArray(householdarticles);
				int count = jsonArray.length();

				for (int index = 0; index < count; index++) {
					HeadLinesModel mHeadLinesModel = new HeadLinesModel();
					JSONObject childJson = (JSONObject) jsonArray.get(index);
					// Every key except clicks is required; a missing one throws JSONException and
					// stops the loop, leaving earlier items in the list.
					mHeadLinesModel.n_mobile_group_id = childJson
							.getString(H_MOBILE_GROUP_ID);
					mHeadLinesModel.n_title = URLDecoder.decode(childJson
							.getString(H_TITLE));
					mHeadLinesModel.n_mobile_category_id = childJson
							.getString(H_MOBILE_CATEGORY_ID);
					mHeadLinesModel.n_mobile_category_name = URLDecoder
							.decode(childJson
									.getString(H_MOBILE_CATEGORY_NAME));
					mHeadLinesModel.n_mobile_href = childJson
							.getString(H_MOBILE_HREF);
					mHeadLinesModel.n_comment_nums = childJson
							.getString(H_COMMENT_NUMS);
					mHeadLinesModel.n_created = childJson.getString(H_CREATED);
					mHeadLinesModel.nav = childJson.getString(NAV);
					mHeadLinesModel.n_m_intro = URLDecoder.decode(childJson
							.getString(H_M_INTRO));
					mHeadLinesModel.n_small_pic_url = childJson
							.getString(H_SMALL_PIC_URL);

					// Without the key, clicks keeps the model's default.
					if (childJson.has(CLICKS))
						mHeadLinesModel.clicks = childJson.getString(CLICKS);
					rHouseHoldDataList.add(mHeadLinesModel);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
