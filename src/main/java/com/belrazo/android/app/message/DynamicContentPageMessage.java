/*
 * Fetches the detail entries of one item and parses them in one of two layouts, chosen by category
 * id. toSendString sends the group id, category id, nav and model fields after the inherited op
 * and ac values. parseRecvString switches on sN_mobile_category_id: category 4 reads the topic
 * layout under dynamic_4, and any other value reads the picture-set layout under dynamic_2. Both
 * layouts fill rDynamicContentPageList. The instance field R_headerline_2 carries the chosen key
 * from parseRecvString to the parser, so the layout depends on the category id held at parse time.
 */
package com.belrazo.android.app.message;

import android.util.Log;

import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.json.J_JSONObject;
import com.belrazo.android.app.model.HeadLinesModel;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicContentPageMessage extends J_Message {

	/*****************************************************************************************/
	/*                                                                                       */
	/*                                       发送字段                                         */
	/*                                                                                       */
	/*****************************************************************************************/
	private static final String S_n_mobile_group_id = "e_mobile_group_id=";
	private static final String S_n_mobile_category_id = "e_mobile_category_id=";
	private static final String S_nav = "nav=";
	private static final String S_model = "model=";

	/*****************************************************************************************/
	/*                                                                                       */
	/*                                       接收字段                                         */
	/*                                                                                       */
	/*****************************************************************************************/
	private String R_headerline_2 =  "dynamic_2";//正文

	private final static String R_n_mobile_pic_group_url = "e_mobile_pic_group_url";//正文组图地址
	private final static String R_n_mobile_pic_content = "e_mobile_pic_content";//正文正文内容


	private final static String R_n_id = "e_id";//正文id
	private final static String R_n_pic_url = "e_pic_url";//正文专题大图 

	private final static String R_n_m_intro = "e_m_intro";//正文简介

	private final static String R_n_mobile_group_id = "e_mobile_group_id";//正文id
	private final static String R_n_title = "e_title";//正文标题
	private final static String R_n_mobile_category_id = "e_mobile_category_id";//分类id
	private final static String R_n_mobile_category_name = "e_mobile_category_name";//分类名称

	private final static String R_n_mobile_href = "e_mobile_href";//正文链接
	private final static String R_n_comment_nums = "e_comment_nums";//正文评论
	private final static String R_n_created = "e_created";//正文时间
	private final static String R_nav = "nav";//正文标签
	private final static String R_clicks = "clicks";//点击次数


	private final static String R_n_mobile_count = "e_mobile_count";//专题图组数

	/************************************** 发送报文内容 **************************************/
	public String sN_mobile_group_id;//专题id
	public String sNav;//专题标签
	public String sN_mobile_category_id;//分类id
	public String sModel;


	/************************************** 接收报文内容 **************************************/

	public ArrayList<HeadLinesModel> rDynamicContentPageList = new ArrayList<HeadLinesModel>();

	/**
	 * 默认设置
	 */
	public DynamicContentPageMessage() {
		super("2013090527");
	}

	/**
	 * 实现数据回调的功能
	 * @param mCallback
	 */
	public DynamicContentPageMessage(J_MessageCallback mCallback) {
		super("2013090527", mCallback);
		// Only this constructor sets httpType; the no-argument constructor leaves the value from
		// J_Message.
		this.httpType = 0;
	}


	/**
	 * 返回发送报文内容
	 */
	@Override
	public String toSendString() {
		// The order is fixed; for example, group "12", category "4", nav "a" and model "m" give
		// op=<sop>&ac=<sac>&e_mobile_group_id=12&e_mobile_category_id=4&nav=a&model=m, with values
		// neither encoded nor null-checked.
		StringBuffer sb = new StringBuffer();
		sb.append("op=" + this.sop);
		sb.append("&");
		sb.append("ac=" + this.sac);
		sb.append("&");
		sb.append(this.S_n_mobile_group_id+this.sN_mobile_group_id);
		sb.append("&");
		sb.append(this.S_n_mobile_category_id+this.sN_mobile_category_id);
		sb.append("&");
		sb.append(this.S_nav + this.sNav);
		sb.append("&");
		sb.append(this.S_model + this.sModel);

		return sb.toString();
	}


	/**
	 * 解析返回报文内容
	 */
	@Override
	public boolean parseRecvString(String rtnStr) {

		boolean result=true;
		//分类"4"按专题解析，其余按图集解析
		if("4".equals(this.sN_mobile_category_id)){
			// The key is written to the field before the parser runs because both parsers read it
			// from there; a null category id takes the else branch, since "4".equals(null) is
			// false.
			R_headerline_2="dynamic_4";
			result=parserZhuanti(rtnStr);
		}else{
			R_headerline_2="dynamic_2";
			result=parserTUji(rtnStr);
		}

		return result;
	}

	private boolean parserTUji(String rtnStr) {
		boolean result=true;
		try {
			J_JSONObject jo = new J_JSONObject(rtnStr);
			// A JSONException here is logged with Log.e and turned into a false result, while
			// entries already added remain in the list.
			String headlines = jo.getString(this.R_headerline_2);//正文
			if(headlines!=null){
				JSONArray array = new JSONArray(headlines);
				int length=array.length();
				for (int i = 0; i < length; i++) {

					HeadLinesModel mHeadLinesModel=new HeadLinesModel();
					// Picture-set entries require group id, title, category id, group url, comment
					// count, date, count and nav; a missing one throws and stops the loop at that
					// element.
					JSONObject o = (JSONObject) array.get(i);

					mHeadLinesModel.n_mobile_group_id=o.getString(this.R_n_mobile_group_id);//正文id
					mHeadLinesModel.n_title=URLDecoder.decode(o.getString(this.R_n_title));//标题
					mHeadLinesModel.n_mobile_category_id=o.getString(this.R_n_mobile_category_id);//分类id

					mHeadLinesModel.n_mobile_pic_group_url=o.getString(this.R_n_mobile_pic_group_url);//组图地址
					mHeadLinesModel.n_comment_nums=o.getString(this.R_n_comment_nums);//评论
					mHeadLinesModel.n_created=o.getString(this.R_n_created);//发布时间
					mHeadLinesModel.n_mobile_count=o.getString(this.R_n_mobile_count);//图组数目

					mHeadLinesModel.nav=o.getString(this.R_nav);//标签

					// Picture content and clicks are optional, and only the content and title are
					// URL-decoded.
					if(o.has(this.R_n_mobile_pic_content)){
						mHeadLinesModel.n_mobile_pic_content=URLDecoder.decode(o.getString(this.R_n_mobile_pic_content));//组图内容
					}

					if(o.has(this.R_clicks)){
						mHeadLinesModel.clicks=o.getString(this.R_clicks);
					}
					// Entries are appended and never cleared, so reusing the object for another
					// reply adds to the earlier results.
					rDynamicContentPageList.add(mHeadLinesModel);
				}
			}

		} catch (JSONException e) {
			Log.e("HeaderlineContentPageMessage---", e.getMessage());
			result=false;
		}
		return result;
	}

	/**
	 * Parses the topic layout, which carries a category name, link, intro and picture url instead
	 * of the picture-set url and count. Here e_id, e_m_intro and clicks are optional. A missing
	 * required key returns false, and earlier entries are kept.
	 */
	private boolean parserZhuanti(String rtnStr) {
		boolean result=true;
		try {
			J_JSONObject jo = new J_JSONObject(rtnStr);

			String headlines = jo.getString(this.R_headerline_2);//正文
			if(headlines!=null){
				JSONArray array = new JSONArray(headlines);
				int length=array.length();
				for (int i = 0; i < length; i++) {

					HeadLinesModel mHeadLinesModel=new HeadLinesModel();
					JSONObject o = (JSONObject) array.get(i);

					// Entries without e_id keep the model's default n_id.
					if(o.has(this.R_n_id)){
						mHeadLinesModel.n_id=o.getString(this.R_n_id);//正文id
					}					
					mHeadLinesModel.n_title=URLDecoder.decode(o.getString(this.R_n_title));//专题标题
					mHeadLinesModel.n_mobile_group_id=o.getString(this.R_n_mobile_group_id);//正文id
					mHeadLinesModel.n_mobile_category_id=o.getString(this.R_n_mobile_category_id);//分类id

					mHeadLinesModel.n_mobile_category_name=URLDecoder.decode(o.getString(this.R_n_mobile_category_name));//分类名称

					mHeadLinesModel.n_mobile_href=o.getString(this.R_n_mobile_href);//链接
					mHeadLinesModel.n_comment_nums=o.getString(this.R_n_comment_nums);//评论
					mHeadLinesModel.n_created=o.getString(this.R_n_created);//发布时间
					mHeadLinesModel.nav=o.getString(this.R_nav);//标签
					// The topic picture under e_pic_url is stored in n_small_pic_url, the same
					// field DynamicDataListMessage fills from e_small_pic_url.
					mHeadLinesModel.n_small_pic_url=o.getString(this.R_n_pic_url);

					if(o.has(this.R_n_m_intro)){
						mHeadLinesModel.n_m_intro=URLDecoder.decode(o.getString(this.R_n_m_intro));//简介
					}

					if(o.has(this.R_clicks)){
						mHeadLinesModel.clicks=o.getString(this.R_clicks);
					}
					rDynamicContentPageList.add(mHeadLinesModel);
				}
			}

		} catch (JSONException e) {
			Log.e("HeaderlineContentPageMessage---", e.getMessage());
			result=false;
		}
		return result;
	}
}
