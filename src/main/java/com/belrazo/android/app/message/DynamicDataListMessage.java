/*
 * Requests one page of the dynamic list for a city and category and parses each returned entry
 * into a HeadLinesModel. toSendString appends city, nav, start and count after op and ac. Paging
 * is sent exactly as the strings the caller writes into sStart and sCount. parseRecvString reads
 * the array under the dynamic key and appends to rDynamicDataList, returning false as soon as a
 * JSONException is thrown.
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

public class DynamicDataListMessage extends J_Message {

	/*****************************************************************************************/
	/*                                                                                       */
	/*                                       发送字段                                         */
	/*                                                                                       */
	/*****************************************************************************************/
	private static final String S_city = "city=";
	private static final String S_nav = "nav=";
	private static final String S_start = "start=";
	private static final String S_count = "count=";

	/*****************************************************************************************/
	/*                                                                                       */
	/*                                       接收字段                                         */
	/*                                                                                       */
	/*****************************************************************************************/
	private final static String R_headerline = "dynamic";//正文

	private final static String R_n_mobile_group_id = "e_mobile_group_id";//正文id
	private final static String R_n_title = "e_title";//标题
	private final static String R_n_mobile_category_id = "e_mobile_category_id";//分类id
	private final static String R_n_mobile_category_name = "e_mobile_category_name";//分类名称

	private final static String R_n_mobile_href = "e_mobile_href";//链接地址
	private final static String R_n_mobile_pic_group_url = "e_mobile_pic_group_url";//组图主页
	private final static String R_n_comment_nums = "e_comment_nums";//评论数
	private final static String R_n_created = "e_created";//发布时间
	private final static String R_n_mobile_count = "e_mobile_count";
	private final static String R_nav = "nav";//分类名称

	private final static String R_n_m_intro = "e_m_intro";// 简介
	private final static String R_n_small_pic_url = "e_small_pic_url";// 简图地址

	private final static String R_clicks = "clicks";//点击次数

	/************************************** 发送报文内容 **************************************/
	public String sCity;//城市
	public String sNav;//分类名称
	public String sStart;//开始条数
	public String sCount;//条数

	/************************************** 接收报文内容 **************************************/


	public ArrayList<HeadLinesModel> rDynamicDataList = new ArrayList<HeadLinesModel>();


	/**
	 * 默认设置
	 */
	public DynamicDataListMessage() {
		super("2013090526");
	}

	/**
	 * 实现数据回调的功能
	 * @param mCallback
	 */
	public DynamicDataListMessage(J_MessageCallback mCallback) {
		super("2013090526", mCallback);
		// Only this constructor sets httpType; the no-argument constructor leaves the value from
		// J_Message.
		this.httpType = 0;
	}


	/**
	 * 返回发送报文内容
	 */
	@Override
	public String toSendString() {
		// For example, sStart "20" and sCount "10" end the query with &start=20&count=10, after
		// op, ac, city and nav in that order; values are not URL-encoded.
		StringBuffer sb = new StringBuffer();
		sb.append("op=" + this.sop);
		sb.append("&");
		sb.append("ac=" + this.sac);
		sb.append("&");
		sb.append(this.S_city + this.sCity);
		sb.append("&");
		sb.append(this.S_nav + this.sNav);
		sb.append("&");
		sb.append(this.S_start + this.sStart);
		sb.append("&");
		sb.append(this.S_count + this.sCount);

		return sb.toString();
	}


	/**
	 * 解析返回报文内容
	 */
	@Override
	public boolean parseRecvString(String rtnStr) {

		try {
			J_JSONObject jo = new J_JSONObject(rtnStr);

			// The array comes back as a string and is parsed again by JSONArray; if it comes back
			// null, the method returns true with nothing added.
			String headlines = jo.getString(this.R_headerline);//正文
			if(headlines!=null){
				JSONArray array = new JSONArray(headlines);
				int length=array.length();
				for (int i = 0; i < length; i++) {
					HeadLinesModel mHeadLinesModel=new HeadLinesModel();
					// Required keys are read with getString, so a missing one throws
					// JSONException, ends parsing with false and leaves already added entries in
					// the list.
					JSONObject o = (JSONObject) array.get(i);

					mHeadLinesModel.n_mobile_group_id=o.getString(this.R_n_mobile_group_id);//正文id
					mHeadLinesModel.n_title=URLDecoder.decode(o.getString(this.R_n_title));//标题
					mHeadLinesModel.n_mobile_category_id=o.getString(this.R_n_mobile_category_id);//分类id
					mHeadLinesModel.n_mobile_category_name=URLDecoder.decode(o.getString(this.R_n_mobile_category_name));//分类名称

					mHeadLinesModel.n_mobile_href=o.getString(this.R_n_mobile_href);//链接地址
					// Group url, picture count and clicks are optional here, while the intro and
					// small picture url are required for every entry.
					if(o.has(this.R_n_mobile_pic_group_url)){
						mHeadLinesModel.n_mobile_pic_group_url=o.getString(this.R_n_mobile_pic_group_url);//组图主页
					}
					mHeadLinesModel.n_comment_nums=o.getString(this.R_n_comment_nums);//评论数
					mHeadLinesModel.n_created=o.getString(this.R_n_created);//发布时间
					if(o.has(this.R_n_mobile_count)){
						mHeadLinesModel.n_mobile_count=o.getString(this.R_n_mobile_count);
					}					
					mHeadLinesModel.nav=o.getString(this.R_nav);//分类名称

					// The intro is URL-decoded like the title and category name, but the small
					// picture url is stored as received.
					mHeadLinesModel.n_m_intro=URLDecoder.decode(o.getString(this.R_n_m_intro));//简介
					mHeadLinesModel.n_small_pic_url=o.getString(this.R_n_small_pic_url);//简图地址

					if(o.has(this.R_clicks)){
						mHeadLinesModel.clicks=o.getString(this.R_clicks);
					}

					// The list is only appended to, so parsing another page with the same object
					// accumulates results.
					rDynamicDataList.add(mHeadLinesModel);
				}
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return false;
	}
}
