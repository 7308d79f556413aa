/*
 * Requests a city's property listing and parses the reply's "hotestate" array of groups, each with
 * a title and a nested "h_info" array of properties. toSendString sends sCity and sNav.
 * parseRecvString builds one HotestateModel per group, fills its hInfoArrayList with
 * HotestateDetailModel entries, and appends the group to rHotestateDataList only when it holds at
 * least one property. It returns true after a complete parse and false when a JSONException stops
 * it; groups appended before the exception remain in the list.
 */
package com.belrazo.android.app.message;

import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.json.J_JSONObject;
import com.belrazo.android.app.model.HotestateDetailModel;
import com.belrazo.android.app.model.HotestateModel;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 楼盘列表
 * 
 * 
 */
public class HotestateDataListMessage extends J_Message {
	public ArrayList<HotestateModel> rHotestateDataList;
	public String sCity;
	public String sNav;

	// ---------------------------------分隔线---------------------------------

	private static final String CITY_PARAM = "city=";
	private static final String NAV_PARAM = "nav=";

	private static final String HOTESTATE = "hotestate";
	private static final String A_TITLE = "a_title";
	private static final String H_INFO = "h_info";

	private static final String H_MOBILE_GROUP_ID = "h_mobile_group_id";
	private static final String H_TITLE = "h_title";
	private static final String H_ADDRESS = "h_address";
	private static final String H_PRICE = "h_price";
	private static final String H_SALESSTATUS = "h_salesstatus";
	private static final String H_MOBILE_URL = "h_mobile_url";
	private static final String H_SMALL_PIC_URL = "h_small_pic_url";
	private static final String H_CREATED = "h_created";
	private static final String NAV = "nav";
	private static final String H_COMMENT_NUMS = "h_comment_nums";
	

	public HotestateDataListMessage() {
		super("2013090570");
		rHotestateDataList = new ArrayList<HotestateModel>();
	}

	public HotestateDataListMessage(J_MessageCallback mCallback) {
		super("2013090570", mCallback);
		rHotestateDataList = new ArrayList<HotestateModel>();
		httpType = 0;// 设置访问方式
	}

	@Override
	public String toSendString() {
		// Example: city "sz" and nav "2" give "city=sz&nav=2" after the op and ac pairs; values go
		// in unencoded, and an unset field is sent as "null".
		StringBuffer mParam = new StringBuffer();
		mParam.append("op=" + sop);
		mParam.append("&");
		mParam.append("ac=" + sac);
		mParam.append("&");

		mParam.append(CITY_PARAM + sCity);
		mParam.append("&");
		mParam.append(NAV_PARAM + sNav);

		return mParam.toString();
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		try {
			J_JSONObject jsonObject = new J_JSONObject(rtnStr);
			String hotestate = jsonObject.getString(HOTESTATE);
			if (hotestate != null) {
				JSONArray jsonArray = new JSONArray(hotestate);
				int count = jsonArray.length();

				for (int index = 0; index < count; index++) {
					HotestateModel mHotestateModel = new HotestateModel();
					JSONObject childJson = (JSONObject) jsonArray.get(index);
					// Text fields are percent-decoded, so "a+b%20c" becomes "a b c"; a malformed
					// escape throws IllegalArgumentException, which is not a JSONException and so
					// propagates out of this method.
					mHotestateModel.a_title = URLDecoder.decode(childJson
							.getString(A_TITLE));
					// A group without h_info is skipped entirely.
					if (childJson.has(H_INFO)) {
						String h_info = childJson.getString(H_INFO);
						if (h_info != null) {
							JSONArray hInfoArray = new JSONArray(h_info);
							int hInfoArrayCount = hInfoArray.length();
							for (int j = 0; j < hInfoArrayCount; j++) {
								HotestateDetailModel mHotestateDetailModel = new HotestateDetailModel();
								JSONObject hInfoChildJson = (JSONObject) hInfoArray
										.get(j);

								// Ids, urls, the created value, nav and the comment count are
								// stored as raw strings; only title, address, price and sales
								// status are decoded.
								mHotestateDetailModel.h_mobile_group_id = hInfoChildJson
										.getString(H_MOBILE_GROUP_ID);
								mHotestateDetailModel.h_title = URLDecoder
										.decode(hInfoChildJson
												.getString(H_TITLE));
								mHotestateDetailModel.h_address = URLDecoder
										.decode(hInfoChildJson
												.getString(H_ADDRESS));
								mHotestateDetailModel.per_money = URLDecoder
										.decode(hInfoChildJson
												.getString(H_PRICE));
								mHotestateDetailModel.status_mark = URLDecoder
										.decode(hInfoChildJson
												.getString(H_SALESSTATUS));
								mHotestateDetailModel.h_mobile_url = hInfoChildJson
										.getString(H_MOBILE_URL);
								mHotestateDetailModel.h_small_pic_url = hInfoChildJson
										.getString(H_SMALL_PIC_URL);
								mHotestateDetailModel.h_created = hInfoChildJson
										.getString(H_CREATED);
								mHotestateDetailModel.nav = hInfoChildJson
										.getString(NAV);
								mHotestateDetailModel.h_comment_nums = hInfoChildJson
										.getString(H_COMMENT_NUMS);

								mHotestateModel.hInfoArrayList
										.add(mHotestateDetailModel);
							}

							// A group whose h_info array is empty is dropped, so for groups with
							// 3, 0 and 2 entries the list gains two groups.
							if (hInfoArrayCount > 0) {
								rHotestateDataList.add(mHotestateModel);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
