/*
 * Requests the picture-page list (code 2013090535) for a city and nav, and parses the
 * tipoffpagepic array into HeadLinesModel rows in rHeadLinePagePicList. Each row is tagged with
 * style_mark 1 and may carry a nested list of picture urls taken from h_mobile_pic_group_url_arr.
 * Any JSONException, including one from a nested element, makes parseRecvString return false, and
 * rows added before it stay in the list.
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

public class BaoliaoPagePicMessage extends J_Message {
	
	private static final String R_headerlinepagepic = "tipoffpagepic";
	private static final String R_n_mobile_group_id = "h_mobile_group_id";
	private static final String R_n_title = "h_title";
	private static final String R_n_mobile_category_id = "h_mobile_category_id";
	private static final String R_n_mobile_category_name = "h_mobile_category_name";
	private static final String R_n_mobile_href = "h_mobile_href";
	private static final String R_n_mobile_pic_group_url = "h_mobile_pic_group_url";
	private static final String R_n_mobile_pic_group_url_arr = "h_mobile_pic_group_url_arr";
	private static final String R_n_comment_nums = "h_comment_nums";
	private static final String R_n_created = "h_created";
	private static final String R_n_mobile_count = "h_mobile_count";
	private static final String R_nav = "nav";
	private static final String R_clicks = "clicks";
    /**
     * Key read inside each element of the nested picture array.
     */
    private static final String R_pic_group_url = "pic_group_url";
    
	private static final String S_city = "city=";
	private static final String S_nav = "nav=";
	
	public String sCity;
	public String sNav;
	
	public ArrayList<HeadLinesModel> rHeadLinePagePicList = new ArrayList<HeadLinesModel>();
	
	public BaoliaoPagePicMessage() {
		super("2013090535");
	}
	
	public BaoliaoPagePicMessage(J_MessageCallback cb) {
		super("2013090535", cb);
		httpType = 0;
	}

	@Override
	public String toSendString() {
		// With sop a, sac b, city bj and nav 2 the query is op=a&ac=b&city=bj&nav=2; values are
		// not encoded.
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
	public boolean parseRecvString(String str) {
 	     boolean bool = false;
			
			try {
				J_JSONObject replyJson = new J_JSONObject(str);
				String listStr = replyJson.getString(R_headerlinepagepic);
				if (listStr != null) {
					JSONArray listArray = new JSONArray(listStr);
					int m = listArray.length();
					for (int k = 0; k < m; k++) {
						HeadLinesModel mHeadLinesModel = new HeadLinesModel();
						// The tag is set before any field is read, so every row added by this
						// parser carries style_mark 1.
						mHeadLinesModel.style_mark = "1";
						JSONObject yhome = (JSONObject) listArray.get(k);
						
						// Group id, title, category id and name, href, created, mobile count and
						// nav are required; clicks, picture group url, comment count and the
						// nested array are optional.
						mHeadLinesModel.n_mobile_group_id = yhome.getString(R_n_mobile_group_id);
						mHeadLinesModel.n_title = URLDecoder.decode(yhome.getString(R_n_title));
						mHeadLinesModel.n_mobile_category_id = yhome.getString(R_n_mobile_category_id);
						mHeadLinesModel.n_mobile_category_name = URLDecoder.decode(yhome.getString(R_n_mobile_category_name));
						mHeadLinesModel.n_mobile_href = yhome.getString(R_n_mobile_href);
						if(yhome.has(R_clicks)){
							mHeadLinesModel.clicks = yhome.getString(R_clicks);
						}
						
						if(yhome.has(R_n_mobile_pic_group_url)){
							mHeadLinesModel.n_mobile_pic_group_url = yhome.getString(R_n_mobile_pic_group_url);
						}
						
						if(yhome.has(R_n_comment_nums)){
							mHeadLinesModel.n_comment_nums = yhome.getString(R_n_comment_nums);
						}
						mHeadLinesModel.n_created = yhome.getString(R_n_created);
						mHeadLinesModel.n_mobile_count = yhome.getString(R_n_mobile_count);
						
						if(yhome.has(R_n_mobile_pic_group_url_arr)){
							// The nested value is read as a string and parsed again as a JSON
							// array; each element must be an object with pic_group_url, otherwise
							// the exception aborts the whole reply.
							String picGroupUrlArr = yhome.getString(R_n_mobile_pic_group_url_arr);
							if(picGroupUrlArr != null){
								JSONArray arr = new JSONArray(picGroupUrlArr);
								int j = arr.length();
								for(int g = 0; g < j; g++){
									JSONObject obj = (JSONObject) arr.get(g);
									// For [{"pic_group_url":"a.jpg"},{"pic_group_url":"b.jpg"}]
									// this adds a.jpg then b.jpg, in array order.
									mHeadLinesModel.n_mobile_pic_group_url_arr.add(obj.getString(R_pic_group_url));
								}
								
							}
						}
						
						// nav is read last, so a row missing nav throws only after its nested urls
						// were collected, and that row is not added.
						mHeadLinesModel.nav = yhome.getString(R_nav);
						
						rHeadLinePagePicList.add(mHeadLinesModel);
					}
				}

				bool = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return bool;
	}
	
	
}
