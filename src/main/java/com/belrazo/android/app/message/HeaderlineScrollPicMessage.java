/*
 * Builds the query for the scrolling headline pictures of a city and channel, and parses the
 * "headerlinescrollpic" array into HeadLinesModel items kept in rHeadLineScrollPicList. Callers
 * set sCity and sNav before toSendString and read the list after parseRecvString. Items keep
 * server order and are only ever appended.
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
 * 获取首页头条图片滚动滚动
 */
public class HeaderlineScrollPicMessage extends J_Message{

	/**
	 * Each prefix ends in "=", so toSendString appends the raw value right after it.
	 */
	private static final String S_city   = "city="; 
	private static final String S_nav    = "nav=";
	
	// 接收json映射 
	private static final String R_headerlinescrollpic            = "headerlinescrollpic";   // rHeadLineScrollPicList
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
	
	
	public String sCity;         // 城市 北京
	public String sNav;          // 新闻的频道id        社会新闻
	
	/**
	 * Not cleared by parseRecvString, so each successful parse on the same instance adds to the
	 * earlier items.
	 */
	public ArrayList<HeadLinesModel> rHeadLineScrollPicList = new ArrayList<HeadLinesModel>();
	
	public HeaderlineScrollPicMessage() {
		super("2013090504");
	}
	public HeaderlineScrollPicMessage(J_MessageCallback msgCallback) {
		super("2013090504", msgCallback);
		// httpType is set to 0 only when a callback is given.
		httpType = 0;
	}
	
	/**
	 * The output is "op=" + sop + "&ac=" + sac + "&city=" + sCity + "&nav=" + sNav, with no URL
	 * encoding. A null value is written as "null".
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
			// 获取头条滚动图片列表
			String headerlineStr = msgJson.getString(R_headerlinescrollpic);
			
			// A null array text returns success with nothing added.
			if(headerlineStr == null) {
				return true;
			}
			JSONArray headerlineArray = new JSONArray(headerlineStr);
			int headerlineSize = headerlineArray.length();
			for(int n = 0 ; n < headerlineSize ;n ++) {
				HeadLinesModel mHeadLinesModel = new HeadLinesModel();
				JSONObject headerline = (JSONObject) headerlineArray.get(n);
				// All ten fields are read with getString and no has() check, so each one is
				// required here, whereas the page-picture message treats the picture URL and
				// comment count as optional. clicks is not read at all.
				mHeadLinesModel.n_mobile_group_id = headerline.getString(R_n_mobile_group_id);
				mHeadLinesModel.n_title = URLDecoder.decode(headerline.getString(R_n_title));
				mHeadLinesModel.n_mobile_category_id = headerline.getString(R_n_mobile_category_id);
				mHeadLinesModel.n_mobile_category_name = URLDecoder.decode(headerline.getString(R_n_mobile_category_name));
				mHeadLinesModel.n_mobile_href = headerline.getString(R_n_mobile_href);
				
				// The picture group URL and the counts are copied as they arrive; only the title
				// and category name are URL-decoded.
				mHeadLinesModel.n_mobile_pic_group_url = headerline.getString(R_n_mobile_pic_group_url);
				mHeadLinesModel.n_comment_nums = headerline.getString(R_n_comment_nums);
				mHeadLinesModel.n_created = headerline.getString(R_n_created);
				mHeadLinesModel.n_mobile_count = headerline.getString(R_n_mobile_count);
				mHeadLinesModel.nav = headerline.getString(R_nav);
				
				
				rHeadLineScrollPicList.add(mHeadLinesModel);
			}

		} catch (JSONException e) {
			// A failure partway keeps the items already added and returns false.
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
}
