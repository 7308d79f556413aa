/*
 * Requests the scrolling picture items for a city and nav value and parses the reply into
 * HeadLinesModel entries in rHouseHoldScrollPicList. The caller sets sop, sac, sCity and sNav
 * before toSendString builds the query, and parseRecvString reads the array under
 * householdarticlesscrollpic. Compared with the page-picture message, it sets no style_mark, reads
 * every field as required and has no nested picture list.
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
 * 家居文章滚动图片新闻
 * 
 */
public class HouseholdarticlesScrollPicMessage extends J_Message {

	private static final String KEY_HOUSEHOLD_ARTICLES_SCROLL_PIC = "householdarticlesscrollpic";

	private static final String KEY_H_TITLE = "h_title";
	private static final String KEY_H_MOBILE_HREF = "h_mobile_href";
	private static final String KEY_H_MOBILE_PIC_GROUP_URL = "h_mobile_pic_group_url";
	private static final String KEY_H_MOBILE_GROUP_ID = "h_mobile_group_id";
	private static final String KEY_H_MOBILE_CATEGORY_NAME = "h_mobile_category_name";
	private static final String KEY_H_MOBILE_CATEGORY_ID = "h_mobile_category_id";
	private static final String KEY_H_MOBILE_COUNT = "h_mobile_count";
	private static final String KEY_H_CREATED = "h_created";
	private static final String KEY_H_COMMENT_NUMS = "h_comment_nums";
	private static final String KEY_NAV = "nav";

	private static final String PARAM_CITY = "city=";
	private static final String PARAM_NAV = "nav=";
	/**
	 * 往服务器传的参数
	 */
	public String sCity;
	public String sNav;

	/**
	 * 从服务器收到的参数
	 */
	public ArrayList<HeadLinesModel> rHouseHoldScrollPicList = new ArrayList<HeadLinesModel>();

	public HouseholdarticlesScrollPicMessage() {
		super("2013090554");
	}

	public HouseholdarticlesScrollPicMessage(J_MessageCallback mCallback) {
		super("2013090554", mCallback);
		httpType = 0;
	}

	@Override
	public String toSendString() {
		// Produces op=...&ac=...&city=...&nav=... with the values appended raw; a null field is
		// sent as the text null.
		StringBuffer sb = new StringBuffer();
		sb.append(S_op + sop);
		sb.append("&");
		sb.append(S_ac + sac);
		sb.append("&");
		sb.append(PARAM_CITY + sCity);
		sb.append("&");
		sb.append(PARAM_NAV + sNav);
		return sb.toString();
	}

	/**
	 * Any missing key throws JSONException and the method returns false, leaving the entries
	 * already appended. rHouseHoldScrollPicList is not cleared first, so repeated parses add to
	 * it.
	 */
	@Override
	public boolean parseRecvString(String rtnStr) {
		try {
			J_JSONObject object = new J_JSONObject(rtnStr);
			String data = object.getString(KEY_HOUSEHOLD_ARTICLES_SCROLL_PIC);

			if (data != null) {

				JSONArray array = new JSONArray(data);
				int length = array.length();
				for (int i = 0; i < length; i++) {

					HeadLinesModel mHeadLinesModel = new HeadLinesModel();
					// A non-object element throws ClassCastException, which is not caught here.
					JSONObject j = (JSONObject) array.get(i);
					mHeadLinesModel.n_mobile_group_id = j.getString(KEY_H_MOBILE_GROUP_ID);
					// Title and category name are URL-decoded with the platform default charset.
					mHeadLinesModel.n_title = URLDecoder.decode(j.getString(KEY_H_TITLE));
					mHeadLinesModel.n_mobile_category_id = j.getString(KEY_H_MOBILE_CATEGORY_ID);
					mHeadLinesModel.n_mobile_category_name = URLDecoder.decode(j.getString(KEY_H_MOBILE_CATEGORY_NAME));
					mHeadLinesModel.n_mobile_href = j.getString(KEY_H_MOBILE_HREF);
					// The picture URL and comment count are required here, so an item that lacks
					// either one fails the whole parse.
					mHeadLinesModel.n_mobile_pic_group_url = j.getString(KEY_H_MOBILE_PIC_GROUP_URL);
					mHeadLinesModel.n_comment_nums = j.getString(KEY_H_COMMENT_NUMS);
					mHeadLinesModel.n_created = j.getString(KEY_H_CREATED);
					mHeadLinesModel.n_mobile_count = j.getString(KEY_H_MOBILE_COUNT);
					mHeadLinesModel.nav = j.getString(KEY_NAV);
					rHouseHoldScrollPicList.add(mHeadLinesModel);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

}
