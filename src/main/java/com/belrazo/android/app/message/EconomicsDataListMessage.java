/*
 * Requests a paged economics list and parses the "economics" array into rEconomicsDataList. The
 * caller sets city, nav, start and count before sending. parseRecvString builds one HeadLinesModel
 * per array element and appends it. Any required key missing from any element makes the whole call
 * return false, while entries added earlier stay in the list.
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

public class EconomicsDataListMessage extends J_Message {
	private static final String R_headerline = "economics";
	// 每个元素的结构体
	// 1 	e_mobile_group_id 	New Group ID
	// 2 	e_title 	新闻标题
	// 3 	e_mobile_category_id 	New Category id
	// 4 	e_mobile_category_name 	新闻类别名
	// 5 	e_mobile_href 	新闻链接地址
	// 6 	e_mobile_pic_group_url 	大首图片地址
	// 7 	e_comment_nums 	评论数
	// 8 	e_created 	创建时间
	// 9	e_mobile_count
	// 10	e_m_intro 简要
	// 11	e_small_pic_url  用于经济列表的小图片
	private static final String R_n_mobile_group_id = "e_mobile_group_id";
	private static final String R_n_title = "e_title";
	private static final String R_n_mobile_category_id = "e_mobile_category_id";
	private static final String R_n_mobile_category_name = "e_mobile_category_name";
	private static final String R_n_mobile_href = "e_mobile_href";
	private static final String R_n_mobile_pic_group_url = "e_mobile_pic_group_url";
	private static final String R_n_comment_nums = "e_comment_nums";
	private static final String R_n_created = "e_created";
	private static final String R_n_mobile_count = "e_mobile_count";
	/**
	 * Intro and small picture URL are read only by this list message and are both required per
	 * entry.
	 */
	private static final String R_n_m_intro = "e_m_intro";
	private static final String R_n_small_pic_url = "e_small_pic_url";
	private static final String R_clicks = "clicks";
	private static final String R_nav = "nav";

	// 发送内容
	private static final String S_city = "city=";
	private static final String S_nav = "nav=";
	/**
	 * start and count are sent as strings exactly as set, so the caller picks the offset and page
	 * size; for example sStart "20" and sCount "10" ask for the entries after the first 20.
	 */
	private static final String S_start = "start=";
	private static final String S_count = "count=";

	// 请求参数内容
	public String sCity;
	public String sNav;
	public String sStart;
	public String sCount;

	// 回应参数内容
	public ArrayList<HeadLinesModel> rEconomicsDataList = new ArrayList<HeadLinesModel>();

	public EconomicsDataListMessage() {
		super("2013090546");
	}

	public EconomicsDataListMessage(J_MessageCallback mCallback) {
		super("2013090546", mCallback);
		// Only this constructor sets httpType to 0.
		httpType = 0;
	}

	@Override
	public String toSendString() {

		// Produces "op=<sop>&ac=<sac>&city=<sCity>&nav=<sNav>&start=<sStart>&count=<sCount>", with
		// no encoding of values.
		StringBuffer sb = new StringBuffer();
		sb.append("op=" + sop);
		sb.append("&");
		sb.append("ac=" + sac);
		sb.append("&");
		sb.append(S_city + sCity);
		sb.append("&");
		sb.append(S_nav + sNav);
		sb.append("&");
		sb.append(S_start + sStart);
		sb.append("&");
		sb.append(S_count + sCount);

		return sb.toString();
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		try {
			J_JSONObject jsonobj = new J_JSONObject(rtnStr);
			String data = jsonobj.getString(R_headerline);
			// A null value means nothing is parsed and the call still reports success.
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
					mHeadLinesModel.n_mobile_category_name = URLDecoder
							.decode(result
									.getString(R_n_mobile_category_name));
					mHeadLinesModel.n_mobile_href = result
							.getString(R_n_mobile_href);
					// The picture group URL and the mobile count are optional here, unlike in the
					// scroll and page picture messages; when absent, the model keeps its defaults.
					if (result.has(R_n_mobile_pic_group_url)) {
						mHeadLinesModel.n_mobile_pic_group_url = result
								.getString(R_n_mobile_pic_group_url);
					}
					mHeadLinesModel.n_comment_nums = result
							.getString(R_n_comment_nums);
					mHeadLinesModel.n_created = result
							.getString(R_n_created);
					if (result.has(R_n_mobile_count)) {
						mHeadLinesModel.n_mobile_count = result
								.getString(R_n_mobile_count);
					}

					mHeadLinesModel.nav = result.getString(R_nav);

					// The intro is URL-decoded, and with the small picture URL it must be present
					// or the parse fails.
					mHeadLinesModel.n_m_intro = URLDecoder.decode(result
							.getString(R_n_m_intro));
					mHeadLinesModel.n_small_pic_url = result
							.getString(R_n_small_pic_url);

					if (result.has(R_clicks)) {
						mHeadLinesModel.clicks = result
								.getString(R_clicks);

					}

					// Appends to the list without clearing it, so repeated parses accumulate
					// entries.
					rEconomicsDataList.add(mHeadLinesModel);
				}
			}
		} catch (JSONException ex) {
			// Returns false after printing the trace; the list may already hold the earlier
			// entries.
			ex.printStackTrace();
			return false;
		}
		return true;
	}
}
