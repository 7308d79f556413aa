/*
 * Requests the property list reached through a scanned address and flattens the reply's
 * "hotestate_info" array into HotestateDetailModel entries in rHotestateDataList. The caller sets
 * sCity, sNav, sH_title and sScan before sending, and toSendString emits them in that order after
 * op and ac. parseRecvString uses the same per-property field mapping as the nested h_info entries
 * of the listing message, without the comment count. It returns false only when a JSONException
 * interrupts it, and entries added before that remain.
 */
package com.belrazo.android.app.message;

import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.json.J_JSONObject;
import com.belrazo.android.app.model.HotestateDetailModel;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 地址栏二维码过来的列表
 * 
 * 
 */
public class HotestateZxingMessage extends J_Message {
	public ArrayList<HotestateDetailModel> rHotestateDataList;
	public String sCity;
	public String sH_title;
	public String sNav;
	public String sScan;

	// ---------------------------------分隔线---------------------------------

	private static final String CITY_PARAM = "city=";
	private static final String H_TITLE_PARAM = "h_title=";
	private static final String NAV_PARAM = "nav=";
	private static final String SCAN_PARAM = "scan=";
	private static final String HOTESTATE_INFO = "hotestate_info";
	private static final String H_MOBILE_GROUP_ID = "h_mobile_group_id";
	private static final String H_TITLE = "h_title";
	private static final String H_ADDRESS = "h_address";
	private static final String H_PRICE = "h_price";
	private static final String H_SALESSTATUS = "h_salesstatus";
	private static final String H_MOBILE_URL = "h_mobile_url";
	private static final String H_SMALL_PIC_URL = "h_small_pic_url";
	private static final String H_CREATED = "h_created";
	private static final String NAV = "nav";

	public HotestateZxingMessage() {
		super("2013090592");
		rHotestateDataList = new ArrayList<HotestateDetailModel>();
	}

	public HotestateZxingMessage(J_MessageCallback mCallback) {
		super("2013090592", mCallback);
		rHotestateDataList = new ArrayList<HotestateDetailModel>();
		httpType = 0;// 设置访问方式
	}

	@Override
	public String toSendString() {
		// No encoding is applied, so sH_title must already be query-safe; a raw "&" or "=" in it
		// would produce extra parameters.
		StringBuffer mParam = new StringBuffer();
		mParam.append("op=" + sop);
		mParam.append("&");
		mParam.append("ac=" + sac);
		mParam.append("&");
		mParam.append(CITY_PARAM + sCity);
		mParam.append("&");
		mParam.append(NAV_PARAM + sNav);
		mParam.append("&");
		mParam.append(H_TITLE_PARAM + sH_title);
		mParam.append("&");
		mParam.append(SCAN_PARAM + sScan);

		return mParam.toString();
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		try {
			J_JSONObject jsonObject = new J_JSONObject(rtnStr);
			String hotestateInfo = jsonObject.getString(HOTESTATE_INFO);
			if (hotestateInfo != null) {
				JSONArray jsonArray = new JSONArray(hotestateInfo);
				int count = jsonArray.length();

				for (int index = 0; index < count; index++) {
					HotestateDetailModel mHotestateDetailModel = new HotestateDetailModel();
					JSONObject childJson = (JSONObject) jsonArray.get(index);

					mHotestateDetailModel.h_mobile_group_id = childJson
							.getString(H_MOBILE_GROUP_ID);
					// Four fields are percent-decoded, with "+" turning into a space; the rest are
					// kept exactly as the reply sends them.
					mHotestateDetailModel.h_title = URLDecoder.decode(childJson
							.getString(H_TITLE));
					mHotestateDetailModel.h_address = URLDecoder
							.decode(childJson.getString(H_ADDRESS));
					mHotestateDetailModel.per_money = URLDecoder
							.decode(childJson.getString(H_PRICE));
					mHotestateDetailModel.status_mark = URLDecoder
							.decode(childJson.getString(H_SALESSTATUS));
					mHotestateDetailModel.h_mobile_url = childJson
							.getString(H_MOBILE_URL);
					mHotestateDetailModel.h_small_pic_url = childJson
							.getString(H_SMALL_PIC_URL);
					mHotestateDetailModel.h_created = childJson
							.getString(H_CREATED);
					mHotestateDetailModel.nav = childJson.getString(NAV);

					// Entries are appended without clearing, so earlier results on a reused
					// instance stay ahead of these.
					rHotestateDataList.add(mHotestateDetailModel);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
