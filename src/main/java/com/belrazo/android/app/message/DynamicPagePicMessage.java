/*
 * Requests the latest picture sets for a city and category and parses them into HeadLinesModel
 * items marked with style 1. toSendString builds the op/ac/city/nav query string from the
 * inherited sop and sac and the public sCity and sNav fields. parseRecvString reads the
 * dynamicpagepic array and fills the required and optional fields of each entry. It expands the
 * nested picture-url array into each model's url list, then appends the model to
 * rDynamicPagePicList.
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

public class DynamicPagePicMessage extends J_Message {


	/*****************************************************************************************/
	/*                                                                                       */
	/*                                       发送字段                                         */
	/*                                                                                       */
	/*****************************************************************************************/
	private static final String S_city = "city=";
	private static final String S_nav = "nav=";

	/*****************************************************************************************/
	/*                                                                                       */
	/*                                       接收字段                                         */
	/*                                                                                       */
	/*****************************************************************************************/
	private final static String R_headerlinepagepic = "dynamicpagepic";//正文
	private final static String R_n_mobile_group_id = "e_mobile_group_id";//正文id
	private final static String R_n_title = "e_title";//标题
	private final static String R_n_mobile_category_id = "e_mobile_category_id";//分类id
	private final static String R_n_mobile_category_name = "e_mobile_category_name";//分类名称

	private final static String R_n_mobile_href = "e_mobile_href";//链接地址
	private final static String R_n_mobile_pic_group_url = "e_mobile_pic_group_url";//组图主页
	private final static String R_n_mobile_pic_group_url_arr = "e_mobile_pic_group_url_arr";//组图主页数组
	private final static String R_pic_group_url = "pic_group_url";//组图主页
	private final static String R_n_comment_nums = "e_comment_nums";//评论数
	private final static String R_n_created = "e_created";//发布时间
	private final static String R_n_mobile_count = "e_mobile_count";//组图总数
	private final static String R_nav = "nav";

	private final static String R_clicks = "clicks";

	/************************************** 发送报文内容 **************************************/
	public String sCity;
	public String sNav;

	/************************************** 接收报文内容 **************************************/


	public ArrayList<HeadLinesModel> rDynamicPagePicList = new ArrayList<HeadLinesModel>();

	/**
	 * 默认设置
	 */
	public DynamicPagePicMessage() {
		super("2013090525");
	}

	/**
	 * 实现数据回调的功能
	 * @param mCallback
	 */
	public DynamicPagePicMessage(J_MessageCallback mCallback) {
		super("2013090525", mCallback);
		// Only this constructor sets httpType; the no-argument constructor leaves the value from
		// J_Message.
		this.httpType = 0;
	}


	/**
	 * 返回发送报文内容
	 */
	@Override
	public String toSendString() {
		// For example, sCity "sh" and sNav "2" give op=<sop>&ac=<sac>&city=sh&nav=2; values are
		// appended without encoding, and null becomes the text null.
		StringBuffer sb = new StringBuffer();
		sb.append("op=" + this.sop);
		sb.append("&");
		sb.append("ac=" + this.sac);
		sb.append("&");
		sb.append(this.S_city + this.sCity);
		sb.append("&");
		sb.append(this.S_nav + this.sNav);

		return sb.toString();
	}


	/**
	 * 解析返回报文内容
	 */
	@Override
	public boolean parseRecvString(String rtnStr) {

		try {
			J_JSONObject jo = new J_JSONObject(rtnStr);

			// The array is read as a string and parsed again; if it comes back null, the method
			// returns true and adds nothing.
			String headlines = jo.getString(this.R_headerlinepagepic);//正文
			if(headlines!=null){
				JSONArray array = new JSONArray(headlines);
				int length=array.length();
				for (int i = 0; i < length; i++) {

					HeadLinesModel mHeadLinesModel=new HeadLinesModel();

					// The mark is set before any key is read, so every entry this message produces
					// carries the same style value.
					mHeadLinesModel.style_mark="1";//最新发布的组图样式标记
					JSONObject o = (JSONObject) array.get(i);

					mHeadLinesModel.n_mobile_group_id=o.getString(this.R_n_mobile_group_id);//正文id
					mHeadLinesModel.n_title=URLDecoder.decode(o.getString(this.R_n_title));//标题
					mHeadLinesModel.n_mobile_category_id=o.getString(this.R_n_mobile_category_id);//分类id
					mHeadLinesModel.n_mobile_category_name=URLDecoder.decode(o.getString(this.R_n_mobile_category_name));//分类名称

					mHeadLinesModel.n_mobile_href=o.getString(this.R_n_mobile_href);//链接地址

					// Clicks, group url and comment count are optional, but the title, category
					// fields, link, date, count and nav are required and throw when absent.
					if(o.has(this.R_clicks)){
						mHeadLinesModel.clicks=o.getString(this.R_clicks);//点击数
					}

					if(o.has(this.R_n_mobile_pic_group_url)){
						mHeadLinesModel.n_mobile_pic_group_url=o.getString(this.R_n_mobile_pic_group_url);//组图主页
					}

					if(o.has(this.R_n_comment_nums)){
						mHeadLinesModel.n_comment_nums=o.getString(this.R_n_comment_nums);//评论数
					}

					mHeadLinesModel.n_created=o.getString(this.R_n_created);//发布时间
					mHeadLinesModel.n_mobile_count=o.getString(this.R_n_mobile_count);//组图总数

					// The nested array also arrives as a string and is parsed again. Each element
					// must be an object holding pic_group_url, whose value is added to the model's
					// list in order; three elements give three urls. A missing pic_group_url
					// throws and fails the whole parse.
					if(o.has(this.R_n_mobile_pic_group_url_arr)){
						String urlarr= o.getString(this.R_n_mobile_pic_group_url_arr);
						if(urlarr!=null){
							JSONArray picarray = new JSONArray(urlarr);
							int picTotal=picarray.length();
							for (int j = 0; j < picTotal; j++) {
								JSONObject obj = (JSONObject) picarray.get(j);
								mHeadLinesModel.n_mobile_pic_group_url_arr.add(obj.getString(this.R_pic_group_url));
							}
						}
					}

					// The nav is read after the nested urls, so a missing nav throws before this
					// model is added and its collected urls are dropped with it.
					mHeadLinesModel.nav=o.getString(this.R_nav);//分类名称

					// The list is appended to and never cleared, so a second parse on the same
					// object adds more items.
					rDynamicPagePicList.add(mHeadLinesModel);
				}
			}
			// True means every element parsed; any JSONException, including one from the nested
			// array, leads to false with the earlier models kept.
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return false;
	}
}
