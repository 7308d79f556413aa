/*
 * Requests the economics scroll-picture list and parses the "economicsscrollpic" array into
 * rEconomicScrollPicList. The caller sets sCity and sNav, then toSendString builds the query from
 * them and the inherited sop and sac. Unlike the other picture messages, every field read from an
 * entry is required, and there is no clicks field.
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

public class EconomicsScrollPicMessage extends J_Message {
	private static final String R_headerlinescrollpic = "economicsscrollpic";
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
	 * There is no "clicks" key here, so parsed models keep their default clicks value.
	 */
	private static final String R_nav = "nav";

	// 发送内容
	private static final String S_city = "city=";
	private static final String S_nav = "nav=";

	// 请求参数内容
	public String sCity;
	public String sNav;

	// 回应参数内容
	public ArrayList<HeadLinesModel> rEconomicScrollPicList = new ArrayList<HeadLinesModel>();

	public EconomicsScrollPicMessage() {
		super("2013090544");
	}

	public EconomicsScrollPicMessage(J_MessageCallback mCallback) {
		super("2013090544", mCallback);
		// Only the callback constructor sets httpType to 0.
		httpType = 0;
	}

	@Override
	public String toSendString() {

		// Builds "op=<sop>&ac=<sac>&city=<sCity>&nav=<sNav>" with values appended unencoded; a
		// null value appears as "null".
		StringBuffer sb = new StringBuffer();
		sb.append("op=" + sop);
		sb.append("&");
		sb.append("ac=" + sac);
		sb.append("&");
		sb.append(S_city + sCity);
		sb.append("&");
		sb.append(S_nav + sNav);

		return sb.toString();
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		try {
			J_JSONObject jsonobj = new J_JSONObject(rtnStr);
			String data = jsonobj.getString(R_headerlinescrollpic);
			// A null value returns true with the list unchanged.
			if (data != null) {
				JSONArray jsonArray = new JSONArray(data);
				int count = jsonArray.length(); // 获得集合的长度?

				for (int i = 0; i < count; i++) {
					HeadLinesModel mHeadLinesModel = new HeadLinesModel();
					JSONObject result = (JSONObject) jsonArray.get(i);// 获得每一个对象元素
					// Each getString throws when its key is missing, so one incomplete element
					// makes the whole call return false.
					mHeadLinesModel.n_mobile_group_id = result
							.getString(R_n_mobile_group_id);
					// Title and category name are URL-decoded; "a+b%21" becomes "a b!".
					mHeadLinesModel.n_title = URLDecoder.decode(result
							.getString(R_n_title));
					mHeadLinesModel.n_mobile_category_id = result
							.getString(R_n_mobile_category_id);
					mHeadLinesModel.n_mobile_category_name = URLDecoder
							.decode(result
									.getString(R_n_mobile_category_name));
					mHeadLinesModel.n_mobile_href = result
							.getString(R_n_mobile_href);
					mHeadLinesModel.n_mobile_pic_group_url = result
							.getString(R_n_mobile_pic_group_url);
					mHeadLinesModel.n_comment_nums = result
							.getString(R_n_comment_nums);
					mHeadLinesModel.n_created = result
							.getString(R_n_created);
					mHeadLinesModel.n_mobile_count = result
							.getString(R_n_mobile_count);
					mHeadLinesModel.nav = result.getString(R_nav);
					// Adds to any entries from earlier parses because the list is never cleared.
					rEconomicScrollPicList.add(mHeadLinesModel);
				}
			}
		} catch (JSONException ex) {
			// Prints the trace and returns false; entries parsed before the failing element remain
			// in the list.
			ex.printStackTrace();
			return false;
		}
		return true;
	}
}
