/*
 * Builds the query for picture-group headlines of a city and channel, and parses the
 * "headerlinepagepic" array into HeadLinesModel items. Callers set sCity and sNav, send
 * toSendString, then read rHeadLinePagePicList after parseRecvString. Each item can also carry a
 * list of picture URLs taken from a nested array. Every item is tagged with style_mark "1" before
 * any field is read.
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
 * 获取首页头条新闻配图列表
 */
public class HeaderlinePagePicMessage extends J_Message{

	/**
	 * Query prefixes that include "=", so the field values are written right after them.
	 */
	private static final String S_city   = "city="; 
	private static final String S_nav    = "nav=";
	
	// 接收json映射 
	private static final String R_headerlinepagepic            = "headerlinepagepic";   // rHeadLinePagePicList
	private static final String R_n_mobile_group_id         = "n_mobile_group_id";
	private static final String R_n_title                   = "n_title";
	private static final String R_n_mobile_category_id      = "n_mobile_category_id";
	private static final String R_n_mobile_category_name    = "n_mobile_category_name";
	private static final String R_n_mobile_href             = "n_mobile_href";
	private static final String R_n_mobile_pic_group_url    = "n_mobile_pic_group_url";
	private static final String R_n_comment_nums            = "n_comment_nums";
	private static final String R_n_created                 = "n_created";
	private static final String R_n_mobile_count            = "n_mobile_count";
	private static final String R_nav                       = "nav";
	
	/**
	 * Key of an optional nested array whose elements are objects, each holding one URL under
	 * R_pic_group_url.
	 */
	private static final String R_n_mobile_pic_group_url_arr             = "n_mobile_pic_group_url_arr";
	private static final String R_pic_group_url             = "pic_group_url";
	private static final String R_clicks                    = "clicks";
	
	
	public String sCity;         // 城市 北京
	public String sNav;          // 新闻的频道id        社会新闻
	
	/**
	 * Only appended to, and never cleared here.
	 */
	public ArrayList<HeadLinesModel> rHeadLinePagePicList = new ArrayList<HeadLinesModel>();
	
	public HeaderlinePagePicMessage() {
		super("2013090505");
	}
	public HeaderlinePagePicMessage(J_MessageCallback msgCallback) {
		super("2013090505", msgCallback);
		// Only this constructor sets httpType; the no-argument form keeps the J_Message default.
		httpType = 0;
	}
	
	/**
	 * Sends no paging values. With sCity "a" and sNav "b", the string after op and ac ends in
	 * "&city=a&nav=b", unencoded, and any null field appears as "null".
	 */
	@Override
	public String toSendString() {
		StringBuffer sb = new StringBuffer();
		sb.append("op=" + sop);
		sb.append("&");
		sb.append("ac=" + sac);
		sb.append("&");
		sb.append(S_city + (sCity));
		sb.append("&");
		sb.append(S_nav + (sNav));
		return sb.toString();
	}

	@Override
	public boolean parseRecvString(final String rtnStr) {
		try {
			J_JSONObject msgJson = new J_JSONObject(rtnStr); 
			// 获取新闻头条配图列表
			String headerlineStr = msgJson.getString(R_headerlinepagepic);
			
			// A null array text counts as success and adds nothing.
			if(headerlineStr == null) {
				return true;
			}
			
			JSONArray headerlineArray = new JSONArray(headerlineStr);
			int headerlineSize = headerlineArray.length();
			for(int n = 0 ; n < headerlineSize ;n ++) {
				HeadLinesModel mHeadLinesModel = new HeadLinesModel();
				// Only this message sets style_mark; the list and scroll messages leave it unset
				// on their items.
				mHeadLinesModel.style_mark = "1";
				JSONObject headerline = (JSONObject) headerlineArray.get(n);
				// The id, title, category id, category name and href are required, and any missing
				// one throws and ends the parse. The title and category name are URL-decoded.
				mHeadLinesModel.n_mobile_group_id = headerline.getString(R_n_mobile_group_id);
				mHeadLinesModel.n_title = URLDecoder.decode(headerline.getString(R_n_title));
				mHeadLinesModel.n_mobile_category_id = headerline.getString(R_n_mobile_category_id);
				mHeadLinesModel.n_mobile_category_name = URLDecoder.decode(headerline.getString(R_n_mobile_category_name));
				mHeadLinesModel.n_mobile_href = headerline.getString(R_n_mobile_href);
				
				// clicks, the picture group URL and the comment count are optional; each is copied
				// only when its key exists.
				if(headerline.has(R_clicks)){
					mHeadLinesModel.clicks = headerline.getString(R_clicks);
				}
				
				if(headerline.has(R_n_mobile_pic_group_url)){
					mHeadLinesModel.n_mobile_pic_group_url = headerline.getString(R_n_mobile_pic_group_url);
				}
				if(headerline.has(R_n_comment_nums)){
					mHeadLinesModel.n_comment_nums = headerline.getString(R_n_comment_nums);
				}
				
				// The created time, count and nav are read without a has() check, so they are
				// required like the first five fields.
				mHeadLinesModel.n_created = headerline.getString(R_n_created);
				mHeadLinesModel.n_mobile_count = headerline.getString(R_n_mobile_count);
				mHeadLinesModel.nav = headerline.getString(R_nav);
				
				// Each element's pic_group_url is appended in array order. For example,
				// [{"pic_group_url":"a.jpg"},{"pic_group_url":"b.jpg"}] adds "a.jpg" then "b.jpg".
				// An element without that key throws, which ends the whole parse.
				if(headerline.has(R_n_mobile_pic_group_url_arr)){
					String n_mobile_pic_group_arrStr = headerline.getString(R_n_mobile_pic_group_url_arr);
					if(n_mobile_pic_group_arrStr != null) {
						JSONArray n_mobile_pic_group_arr = new JSONArray(n_mobile_pic_group_arrStr);
						int picGroupUrlCount = n_mobile_pic_group_arr.length();
						for(int k = 0 ; k < picGroupUrlCount ;k ++) {
							JSONObject picGroupUrl = (JSONObject) n_mobile_pic_group_arr.get(k);
							mHeadLinesModel.n_mobile_pic_group_url_arr.add(picGroupUrl.getString(R_pic_group_url));
						}
					}
				}
				

				rHeadLinePagePicList.add(mHeadLinesModel);
			}

		} catch (JSONException e) {
			// Items already added stay in rHeadLinePagePicList even though false is returned.
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
}
