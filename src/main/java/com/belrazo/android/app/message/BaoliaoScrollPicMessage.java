/*
 * Requests the scrolling picture list for a city and navigation category and turns the JSON reply
 * into HeadLinesModel items. toSendString builds an op/ac/city/nav query string from the inherited
 * sop and sac values plus the public sCity and sNav fields, so those two fields are meant to be
 * set before it is called. parseRecvString reads the array under the tipoffscrollpic key and
 * appends one model per element to rHeadLineScrollPicList. It returns true when no JSONException
 * is raised and false otherwise.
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

public class BaoliaoScrollPicMessage extends J_Message {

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
	private final static String R_headerlinescrollpic = "tipoffscrollpic";//正文
	private final static String R_n_mobile_group_id = "h_mobile_group_id";//正文id
	private final static String R_n_title = "h_title";//标题
	private final static String R_n_mobile_category_id = "h_mobile_category_id";//分类id
	private final static String R_n_mobile_category_name = "h_mobile_category_name";//分类名称

	private final static String R_n_mobile_href = "h_mobile_href";//链接地址
	private final static String R_n_mobile_pic_group_url = "h_mobile_pic_group_url";//组图主页
	private final static String R_n_comment_nums = "h_comment_nums";//评论数
	private final static String R_n_created = "h_created";//发布时间
	private final static String R_n_mobile_count = "h_mobile_count";//组图总数
	private final static String R_nav = "nav";//分类

	/************************************** 发送报文内容 **************************************/
	public String sCity;//城市
	public String sNav;//分类名称

	/************************************** 接收报文内容 **************************************/
	
	public ArrayList<HeadLinesModel> rHeadLineScrollPicList = new ArrayList<HeadLinesModel>();


	/**
	 * 默认设置
	 */
	public BaoliaoScrollPicMessage() {
		super("2013090534");
	}

	/**
	 * 实现数据回调的功能
	 * @param mCallback
	 */
	public BaoliaoScrollPicMessage(J_MessageCallback mCallback) {
		super("2013090534", mCallback);
		// Only this constructor sets httpType; the no-argument constructor leaves whatever value
		// J_Message gives it.
		this.httpType = 0;
	}


	/**
	 * 返回发送报文内容
	 */
	@Override
	public String toSendString() {
		// The parts always come in this fixed order; for example, sCity "bj" and sNav "3" give
		// op=<sop>&ac=<sac>&city=bj&nav=3.
		StringBuffer sb = new StringBuffer();
		sb.append("op=" + this.sop);
		sb.append("&");
		sb.append("ac=" + this.sac);
		sb.append("&");
		// Values are appended as given, without URL encoding, and a null field becomes the literal
		// text null.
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

			// The array arrives as a string under the tipoffscrollpic key and is parsed a second
			// time by JSONArray; if it comes back null the loop is skipped and the method still
			// returns true with nothing added.
			String headlines = jo.getString(this.R_headerlinescrollpic);//正文
			if(headlines!=null){
				JSONArray array = new JSONArray(headlines);
				int length=array.length();
				for (int i = 0; i < length; i++) {
					HeadLinesModel mHeadLinesModel=new HeadLinesModel();
					// Each key read with getString has to be present: a missing one throws
					// JSONException, which ends the loop and makes the method return false, while
					// models added for earlier elements stay in the list.
					JSONObject o = (JSONObject) array.get(i);

					mHeadLinesModel.n_mobile_group_id=o.getString(this.R_n_mobile_group_id);//正文id
					// Only the title and category name are URL-decoded; the id, link, date and
					// count fields are stored exactly as received.
					mHeadLinesModel.n_title=URLDecoder.decode(o.getString(this.R_n_title));//标题
					mHeadLinesModel.n_mobile_category_id=o.getString(this.R_n_mobile_category_id);//分类id
					mHeadLinesModel.n_mobile_category_name=URLDecoder.decode(o.getString(this.R_n_mobile_category_name));//分类名称

					mHeadLinesModel.n_mobile_href=o.getString(this.R_n_mobile_href);//链接地址
					mHeadLinesModel.n_mobile_pic_group_url=o.getString(this.R_n_mobile_pic_group_url);//组图主页
					// The comment count is the only optional key here, so when it is absent the
					// model keeps whatever value it was created with.
					if(o.has(this.R_n_comment_nums)){
						mHeadLinesModel.n_comment_nums=o.getString(this.R_n_comment_nums);//评论数
					}									
					mHeadLinesModel.n_created=o.getString(this.R_n_created);//发布时间
					mHeadLinesModel.n_mobile_count=o.getString(this.R_n_mobile_count);//组图总数
					mHeadLinesModel.nav=o.getString(this.R_nav);//分类名称

					// The list is appended to and never cleared, so parsing a second reply with
					// the same object adds to the earlier items.
					rHeadLineScrollPicList.add(mHeadLinesModel);
				}
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return false;
	}
}
