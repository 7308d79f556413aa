/*
 * Builds the query for a paged list of news headlines and turns the JSON reply into HeadLinesModel
 * items. A caller sets sCity, sNav, sStart and sCount before calling toSendString, then reads
 * rHeadLineDataList after parseRecvString returns. The parser walks the "headerline" array front
 * to back, so the list keeps the server's order, and it only ever appends items.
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
 * 获取新闻列表信息
 */
public class HeaderlineDataListMessage extends J_Message{

	/**
	 * Each query key keeps its trailing "=", so toSendString can write the raw field value
	 * straight after it.
	 */
	private static final String S_city   = "city="; 
	private static final String S_nav    = "nav=";
	private static final String S_start  = "start="; 
	private static final String S_count  = "count="; 
	
	// 接收json映射 
	private static final String R_headerline                = "headerline";   // rHeadLineDataList
	private static final String R_n_mobile_group_id         = "n_mobile_group_id";
	private static final String R_n_title                   = "n_title";
	private static final String R_n_mobile_category_id      = "n_mobile_category_id";
	private static final String R_n_mobile_category_name    = "n_mobile_category_name";
	private static final String R_n_mobile_href             = "n_mobile_href";
	private static final String R_n_comment_nums            = "n_comment_nums";
	private static final String R_n_created                 = "n_created";
	private static final String R_nav                       = "nav";
	private static final String R_n_m_intro                 = "n_m_intro";
	private static final String R_n_small_pic_url           = "n_small_pic_url";
	private static final String R_clicks                    = "clicks";
	
	
	public String sCity;         // 城市 北京
	public String sNav;          // 新闻的频道id        社会新闻
	public String sStart;       // 分页开始          0
	public String sCount;       // 每页显示数量      20
	
	/**
	 * Filled by parseRecvString and never cleared here, so parsing a second reply with the same
	 * instance adds to the earlier items.
	 */
	public ArrayList<HeadLinesModel> rHeadLineDataList = new ArrayList<HeadLinesModel>();
	
	public HeaderlineDataListMessage() {
		super("2013090506");
	}
	public HeaderlineDataListMessage(J_MessageCallback msgCallback) {
		super("2013090506", msgCallback);
		// Only this constructor sets httpType to 0; the no-argument constructor leaves the value
		// J_Message gives it.
		httpType = 0;
	}
	
	/**
	 * Values are joined without URL encoding, and a field left null is written as the text "null".
	 * With sStart "0" and sCount "20", the string ends in "&start=0&count=20".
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
		sb.append("&");
		sb.append(S_start + (sStart));
		sb.append("&");
		sb.append(S_count + sCount);
		return sb.toString();
	}

	@Override
	public boolean parseRecvString(final String rtnStr) {
		try {
			J_JSONObject msgJson = new J_JSONObject(rtnStr); 
			String headerlineStr = msgJson.getString(R_headerline);
			
			// A null array text is not treated as an error: the method reports success and leaves
			// the list as it was.
			if(headerlineStr == null) {
				return true;
			}
			JSONArray headerlineArray = new JSONArray(headerlineStr);
			int headerlineSize = headerlineArray.length();
			for(int n = 0 ; n < headerlineSize ;n ++) {
				HeadLinesModel mHeadLinesModel = new HeadLinesModel();
				JSONObject headerline = (JSONObject) headerlineArray.get(n);
				// org.json's getString throws JSONException when a key is absent, so every field
				// read without a has() check is required, and one missing field ends the whole
				// parse with false.
				mHeadLinesModel.n_mobile_group_id = headerline.getString(R_n_mobile_group_id);
				// Title, category name and intro arrive URL-encoded. The one-argument decode uses
				// the platform default charset and turns "+" into a space.
				mHeadLinesModel.n_title = URLDecoder.decode(headerline.getString(R_n_title));
				mHeadLinesModel.n_mobile_category_id = headerline.getString(R_n_mobile_category_id);
				mHeadLinesModel.n_mobile_category_name = URLDecoder.decode(headerline.getString(R_n_mobile_category_name));
				mHeadLinesModel.n_mobile_href = headerline.getString(R_n_mobile_href);
				
				mHeadLinesModel.n_comment_nums = headerline.getString(R_n_comment_nums);
				mHeadLinesModel.n_created = headerline.getString(R_n_created);
				mHeadLinesModel.nav = headerline.getString(R_nav);
				mHeadLinesModel.n_m_intro = URLDecoder.decode(headerline.getString(R_n_m_intro));
				mHeadLinesModel.n_small_pic_url = headerline.getString(R_n_small_pic_url);
				// clicks is the only optional field here; when the key is absent, the model keeps
				// its own default.
				if(headerline.has(R_clicks)){
					mHeadLinesModel.clicks = headerline.getString(R_clicks);
				}
				
				rHeadLineDataList.add(mHeadLinesModel);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
}
