/*
 * Builds the query string for one property-content request and turns the reply's
 * "hotestate_content" array into HotestateContentModel entries. A caller fills sN_mobile_group_id,
 * sNav and sModel before the message is sent, because toSendString reads them as they stand. The
 * reply then passes through parseRecvString, which appends one model per array element to
 * rhotestateContentPageList. The list is created once per instance and is not cleared here, so
 * parsing a second reply on the same object adds to the first reply's entries.
 */
package com.belrazo.android.app.message;

import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.json.J_JSONObject;
import com.belrazo.android.app.model.HotestateContentModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 楼盘内容
 * 
 */
public class HotestateContentPageMessage extends J_Message {

	/**
	 * Filled only by parseRecvString, in the reply's array order; it starts empty and grows by one
	 * entry per array element.
	 */
	public ArrayList<HotestateContentModel> rhotestateContentPageList;
	public String sN_mobile_group_id;
	public String sNav;
	public String sModel;

	// ---------------------------------分隔线---------------------------------

	private static final String MODEL_PARAM = "model=";
	private static final String H_MOBILE_GROUP_ID_PARAM = "h_mobile_group_id=";
	private static final String NAV_PARAM = "nav=";

	private static final String HOTESTATE_CONTENT = "hotestate_content";
	private static final String H_MOBILE_URL = "h_mobile_url";
	private static final String H_TEL = "h_tel";
	private static final String H_INTO_PIC_URL1 = "h_into_pic_url1";
	private static final String H_INTO_PIC_URL2 = "h_into_pic_url2";
	private static final String H_INTO_PIC_URL3 = "h_into_pic_url3";
	private static final String H_INTO_PIC_URL4 = "h_into_pic_url4";
	private static final String H_INTO_PIC_URL5 = "h_into_pic_url5";
	private static final String H_INTO_PIC_URL6 = "h_into_pic_url6";
	private static final String H_INTO_PIC_URL7 = "h_into_pic_url7";
	private static final String H_INTO_PIC_URL8 = "h_into_pic_url8";
	private static final String H_INTO_PIC_HREF1 = "h_into_pic_href1";
	private static final String H_INTO_PIC_HREF2 = "h_into_pic_href2";
	private static final String H_INTO_PIC_HREF3 = "h_into_pic_href3";
	private static final String H_INTO_PIC_HREF4 = "h_into_pic_href4";
	private static final String H_INTO_PIC_HREF5 = "h_into_pic_href5";
	private static final String H_INTO_PIC_HREF6 = "h_into_pic_href6";
	private static final String H_INTO_PIC_HREF7 = "h_into_pic_href7";
	private static final String H_INTO_PIC_HREF8 = "h_into_pic_href8";

	private static final String NAV = "nav";

	/**
	 * The no-argument form leaves httpType as J_Message sets it; only the callback constructor
	 * below sets it to 0.
	 */
	public HotestateContentPageMessage() {
		super("2013090571");
		rhotestateContentPageList = new ArrayList<HotestateContentModel>();
	}

	public HotestateContentPageMessage(J_MessageCallback mCallback) {
		super("2013090571", mCallback);
		rhotestateContentPageList = new ArrayList<HotestateContentModel>();
		httpType = 0;
	}

	@Override
	public String toSendString() {
		// Parameters are joined in a fixed order with no URL encoding, so values must already be
		// query-safe. For group id 12, nav 3 and model 1 the tail is
		// "h_mobile_group_id=12&nav=3&model=1"; an unset field is concatenated as the text "null",
		// e.g. "nav=null".
		StringBuffer mParam = new StringBuffer();
		mParam.append("op=" + sop);
		mParam.append("&");
		mParam.append("ac=" + sac);
		mParam.append("&");

		mParam.append(H_MOBILE_GROUP_ID_PARAM + sN_mobile_group_id);
		mParam.append("&");
		mParam.append(NAV_PARAM + sNav);
		mParam.append("&");
		mParam.append(MODEL_PARAM + sModel);

		return mParam.toString();
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		try {
			J_JSONObject jsonObject = new J_JSONObject(rtnStr);
			// The content array arrives as a string value, which is parsed a second time below
			// into a JSONArray.
			String hotestateInfo = jsonObject.getString(HOTESTATE_CONTENT);
			if (hotestateInfo != null) {
				JSONArray jsonArray = new JSONArray(hotestateInfo);
				int count = jsonArray.length();

				for (int index = 0; index < count; index++) {
					HotestateContentModel mHotestateContentModel = new HotestateContentModel();
					// Each element must be a JSON object; the cast throws ClassCastException for
					// anything else, and the JSONException handler below does not catch that.
					JSONObject childJson = (JSONObject) jsonArray.get(index);

					// Every key read here, including all eight picture url and href pairs, is
					// required: getString throws JSONException for a missing key, which ends the
					// loop, and models added before that point stay in the list.
					mHotestateContentModel.h_mobile_url = childJson
							.getString(H_MOBILE_URL);
					mHotestateContentModel.h_into_pic_url1 = childJson
							.getString(H_INTO_PIC_URL1);
					mHotestateContentModel.h_into_pic_url2 = childJson
							.getString(H_INTO_PIC_URL2);
					mHotestateContentModel.h_into_pic_url3 = childJson
							.getString(H_INTO_PIC_URL3);
					mHotestateContentModel.h_into_pic_url4 = childJson
							.getString(H_INTO_PIC_URL4);
					mHotestateContentModel.h_into_pic_url5 = childJson
							.getString(H_INTO_PIC_URL5);
					mHotestateContentModel.h_into_pic_url6 = childJson
							.getString(H_INTO_PIC_URL6);
					mHotestateContentModel.h_into_pic_url7 = childJson
							.getString(H_INTO_PIC_URL7);
					mHotestateContentModel.h_into_pic_url8 = childJson
							.getString(H_INTO_PIC_URL8);
					mHotestateContentModel.h_into_pic_href1 = childJson
							.getString(H_INTO_PIC_HREF1);
					mHotestateContentModel.h_into_pic_href2 = childJson
							.getString(H_INTO_PIC_HREF2);
					mHotestateContentModel.h_into_pic_href3 = childJson
							.getString(H_INTO_PIC_HREF3);
					mHotestateContentModel.h_into_pic_href4 = childJson
							.getString(H_INTO_PIC_HREF4);
					mHotestateContentModel.h_into_pic_href5 = childJson
							.getString(H_INTO_PIC_HREF5);
					mHotestateContentModel.h_into_pic_href6 = childJson
							.getString(H_INTO_PIC_HREF6);
					mHotestateContentModel.h_into_pic_href7 = childJson
							.getString(H_INTO_PIC_HREF7);
					mHotestateContentModel.h_into_pic_href8 = childJson
							.getString(H_INTO_PIC_HREF8);

					mHotestateContentModel.h_tel = childJson.getString(H_TEL);
					mHotestateContentModel.nav = childJson.getString(NAV);
					rhotestateContentPageList.add(mHotestateContentModel);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

}
