/*
 * Requests the picture items for a city and nav value and turns the reply into HeadLinesModel
 * entries. The caller sets sop, sac, sCity and sNav before sending, and toSendString joins them
 * into a query string. parseRecvString reads the array under householdarticlespagepic, builds one
 * model per element and appends it to rHouseHoldPagePicList. Each model is tagged with style_mark
 * "1" and can also carry a list of extra picture URLs.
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
 * 家居文章首行推荐图片条新闻
 * 
 */
public class HouseholdarticlesPagePicMessage extends J_Message {

	private static final String KEY_HOUSEHOLD_ARTICLES_PAGE_PIC = "householdarticlespagepic";

	private static final String KEY_H_TITLE = "h_title";
	private static final String KEY_H_MOBILE_HREF = "h_mobile_href";
	private static final String KEY_H_MOBILE_PIC_GROUP_URL = "h_mobile_pic_group_url";
	private static final String KEY_H_MOBILE_GROUP_ID = "h_mobile_group_id";
	private static final String KEY_H_MOBILE_CATEGORY_NAME = "h_mobile_category_name";
	private static final String KEY_H_MOBILE_CATEGORY_ID = "h_mobile_category_id";
	private static final String KEY_H_MOBILE_COUNT = "h_mobile_count";
	private static final String KEY_H_CREATED = "h_created";
	private static final String KEY_H_COMMENT_NUMS = "h_comment_nums";
	private static final String KEY_H_MOBILE_PIC_GROUP_URL_ARR = "h_mobile_pic_group_url_arr";
	private static final String KEY_PIC_GROUP_URL = "pic_group_url";
	private static final String KEY_NAV = "nav";
	private static final String KEY_CLICKS = "clicks";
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
	public ArrayList<HeadLinesModel> rHouseHoldPagePicList = new ArrayList<HeadLinesModel>();

	/**
	 * Both constructors end with httpType 0: this one by the int default, the callback one by
	 * setting it explicitly.
	 */
	public HouseholdarticlesPagePicMessage() {
		super("2013090555");
	}

	public HouseholdarticlesPagePicMessage(J_MessageCallback mCallback) {
		super("2013090555", mCallback);
		httpType = 0;
	}

	@Override
	public String toSendString() {
		// Values are appended without URL-encoding, and an unset field is written as the text
		// null; for example sop "a", sac "b", sCity "c" and sNav "d" give op=a&ac=b&city=c&nav=d.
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
	 * A missing required key (group id, title, category id and name, href, created, count or nav)
	 * throws JSONException and the method returns false, keeping the models added before the
	 * failure. The list is never cleared here, so a second parse on the same instance appends to
	 * the earlier results.
	 */
	@Override
	public boolean parseRecvString(String rtnStr) {
		try {
			J_JSONObject object = new J_JSONObject(rtnStr);
			String data = object.getString(KEY_HOUSEHOLD_ARTICLES_PAGE_PIC);

			if (data != null) {

				JSONArray array = new JSONArray(data);
				int length = array.length();
				for (int i = 0; i < length; i++) {

					HeadLinesModel mHeadLinesModel = new HeadLinesModel();
					// 需要设置样式标识
					mHeadLinesModel.style_mark = "1";
					// A non-object element throws ClassCastException, which this method does not
					// catch.
					JSONObject j = (JSONObject) array.get(i);
					mHeadLinesModel.n_mobile_group_id = j.getString(KEY_H_MOBILE_GROUP_ID);
					// Title and category name arrive URL-encoded; the one-argument
					// URLDecoder.decode turns %XX escapes and '+' back into text using the
					// platform default charset.
					mHeadLinesModel.n_title = URLDecoder.decode(j.getString(KEY_H_TITLE));
					mHeadLinesModel.n_mobile_category_id = j.getString(KEY_H_MOBILE_CATEGORY_ID);
					mHeadLinesModel.n_mobile_category_name = URLDecoder.decode(j.getString(KEY_H_MOBILE_CATEGORY_NAME));
					mHeadLinesModel.n_mobile_href = j.getString(KEY_H_MOBILE_HREF);
					// clicks, the single picture URL and the comment count are optional; when a
					// key is absent, that model field keeps the value HeadLinesModel gave it.
					if (j.has(KEY_CLICKS)) {
						mHeadLinesModel.clicks = j.getString(KEY_CLICKS);
					}
					if (j.has(KEY_H_MOBILE_PIC_GROUP_URL)) {
						mHeadLinesModel.n_mobile_pic_group_url = j.getString(KEY_H_MOBILE_PIC_GROUP_URL);
					}
					if (j.has(KEY_H_COMMENT_NUMS)) {
						mHeadLinesModel.n_comment_nums = j.getString(KEY_H_COMMENT_NUMS);
					}
					mHeadLinesModel.n_created = j.getString(KEY_H_CREATED);
					mHeadLinesModel.n_mobile_count = j.getString(KEY_H_MOBILE_COUNT);
					if (j.has(KEY_H_MOBILE_PIC_GROUP_URL_ARR)) {
						// The picture array arrives as a string holding JSON text, so it is parsed
						// a second time; each element must be an object with pic_group_url, and
						// the URLs are added in array order.
						String picGroupUrlArr = j.getString(KEY_H_MOBILE_PIC_GROUP_URL_ARR);
						if (picGroupUrlArr != null) {

							JSONArray picArray = new JSONArray(picGroupUrlArr);
							int m = picArray.length();
							for (int k = 0; k < m; k++) {
								JSONObject pic = (JSONObject) picArray.get(k);
								mHeadLinesModel.n_mobile_pic_group_url_arr.add(pic.getString(KEY_PIC_GROUP_URL));
							}
						}
					}
					mHeadLinesModel.nav = j.getString(KEY_NAV);
					rHouseHoldPagePicList.add(mHeadLinesModel);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

}
