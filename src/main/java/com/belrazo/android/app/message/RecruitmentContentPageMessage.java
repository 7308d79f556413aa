/*
 * Builds the request for one recruitment content page and turns the reply into HeadLinesModel
 * items. The caller sets the four public request fields, and toSendString joins them after the op
 * and ac values into one ampersand-separated query. parseRecvString picks a parser by
 * sN_mobile_category_id and first stores that category's reply key in R_headerline_2. The chosen
 * parser then reads that key, decodes each array element and appends it to
 * rRecruitmentContentPageList.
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

public class RecruitmentContentPageMessage extends J_Message{
	private static final String S_n_mobile_group_id = "r_mobile_group_id=";
	private static final String S_n_mobile_category_id = "r_mobile_category_id=";
	private static final String S_nav = "nav=";
	private static final String S_model = "model=";
	/**
	 * Request values appended as plain text by toSendString, so a null field goes out as the word
	 * null; sN_mobile_category_id also decides which parser parseRecvString runs.
	 */
	public String sN_mobile_group_id;
	public String sN_mobile_category_id;
	public String sNav;
	private static final String R_n_mobile_group_id = "r_mobile_group_id";
	private static final String R_n_title = "r_title";
	private static final String R_n_mobile_category_id = "r_mobile_category_id";
	private static final String R_n_mobile_pic_group_url = "r_mobile_pic_group_url";
	private static final String R_n_comment_nums = "r_comment_nums";
	private static final String R_n_created = "r_created";
	private static final String R_n_mobile_count = "r_mobile_count";
	private static final String R_n_mobile_pic_content = "r_mobile_pic_content";
	private static final String R_nav = "nav";
	private static final String R_clicks = "clicks";
	public String sModel;
	/**
	 * Reply key read by both parsers; it is not a constant because parseRecvString overwrites it
	 * on every call before either parser reads it.
	 */
	private String R_headerline_2="recruitment_2";
    private static final String R_n_id="r_id";
    private static final String R_n_pic_url="r_pic_url";
    private static final String R_n_m_intro="r_m_intro";
    private static final String R_n_mobile_category_name="r_mobile_category_name";
    private static final String R_n_mobile_href="r_mobile_href";
	
    /**
     * Parsed items accumulate here and nothing in this class clears the list, so parsing twice on
     * one instance appends the second reply's items after the first.
     */
    public ArrayList<HeadLinesModel> rRecruitmentContentPageList = new ArrayList<HeadLinesModel>();
	public RecruitmentContentPageMessage() {
		    super("2013090597");
	}
	/**
	 * Same message id as the no-arg constructor, but this one also registers the callback and sets
	 * httpType to 0.
	 */
	public RecruitmentContentPageMessage(J_MessageCallback mCallback) {
		    super("2013090597", mCallback);
	        this.httpType = 0;
	}
	
	@Override
	public String toSendString() {
		// Example: sop "a", sac "b", group "7", category "4", nav "n" and model "m" give
		// op=a&ac=b&r_mobile_group_id=7&r_mobile_category_id=4&nav=n&model=m.
		StringBuffer sb = new StringBuffer();
		
		sb.append("op="+this.sop);
		sb.append("&");
		sb.append("ac="+this.sac);
		sb.append("&");
		sb.append(S_n_mobile_group_id+this.sN_mobile_group_id);
		sb.append("&");
		sb.append(S_n_mobile_category_id+this.sN_mobile_category_id);
		sb.append("&");
		sb.append(S_nav+this.sNav);
		sb.append("&");
		sb.append(S_model+this.sModel);
		
		
		return sb.toString();
	}
	@Override
	public boolean parseRecvString(String rtnStr) {
		boolean result = false;
		// category "4" is answered under another key and with another item layout
		if("4".equals(sN_mobile_category_id)){
		       // The key is set before the call because the parser reads it from the field, not
		       // from an argument; the result is true unless the parser hit a JSONException.
		       R_headerline_2="recruitment_4";
			   result = parserZhuanti(rtnStr);
		}else{
		       R_headerline_2="recruitment_2";
			   result = parserTUji(rtnStr);
		}
		
		return result;
	}
	
/**
 * Handles every category other than "4": group, title, category, picture group url, comment count,
 * created, count and nav are required, while picture content and clicks are read only when
 * present; title and picture content are URL-decoded.
 */
private boolean parserTUji(String rtnStr) {
		
		boolean result = true;
			try {
				J_JSONObject plocinfo = new J_JSONObject(rtnStr);
				String value = plocinfo.getString(R_headerline_2);
				if(value != null){
					// The value under the key is array text and is parsed a second time here; an
					// empty array adds nothing and the method still returns true.
					JSONArray locinfoArray = new JSONArray(value);
					int nNum = locinfoArray.length();
					
					for(int i=0;i < nNum;i++){
						HeadLinesModel mHeadLinesModel = new HeadLinesModel();
						JSONObject pLocModel= (JSONObject)locinfoArray.get(i);
						// org.json's getString throws JSONException when a required key is
						// missing, which ends the loop; items added before it stay in the list and
						// the method returns false.
						mHeadLinesModel.n_mobile_group_id =	pLocModel.getString(R_n_mobile_group_id);
						mHeadLinesModel.n_title = URLDecoder.decode(pLocModel.getString(R_n_title));
						mHeadLinesModel.n_mobile_category_id =pLocModel.getString(R_n_mobile_category_id);
						mHeadLinesModel.n_mobile_pic_group_url =pLocModel.getString(R_n_mobile_pic_group_url);
						mHeadLinesModel.n_comment_nums =pLocModel.getString(R_n_comment_nums);
						mHeadLinesModel.n_created =pLocModel.getString(R_n_created);
						mHeadLinesModel.n_mobile_count =pLocModel.getString(R_n_mobile_count);
						if(pLocModel.has(R_n_mobile_pic_content)){
						    mHeadLinesModel.n_mobile_pic_content =URLDecoder.decode(pLocModel.getString(R_n_mobile_pic_content));
						}
						if(pLocModel.has(R_clicks)){
						    mHeadLinesModel.clicks =pLocModel.getString(R_clicks);                                               
						}
						mHeadLinesModel.nav=pLocModel.getString(R_nav);
						rRecruitmentContentPageList.add(mHeadLinesModel);
					}
				}
			}catch (JSONException e) {
				Log.e("HeaderlineContentPageMessage---", e.getMessage());
				result = false;
			}
			return result;
		
	}

	/**
	 * Handles category "4": r_id and clicks are optional and every other field is required; title,
	 * category name and intro are URL-decoded.
	 */
	private boolean parserZhuanti(String rtnStr) {
		
		boolean result = true;
	try {
		J_JSONObject plocinfo = new J_JSONObject(rtnStr);
		String value = plocinfo.getString(R_headerline_2);
		if(value != null){
			JSONArray locinfoArray = new JSONArray(value);
			int nNum = locinfoArray.length();
			
			for(int i=0;i < nNum;i++){
				HeadLinesModel mHeadLinesModel = new HeadLinesModel();
				JSONObject pLocModel= (JSONObject)locinfoArray.get(i);
				if(pLocModel.has(R_n_id))
					mHeadLinesModel.n_id = pLocModel.getString(R_n_id);
				 mHeadLinesModel.n_title = URLDecoder.decode(pLocModel.getString(R_n_title));
				 mHeadLinesModel.n_mobile_group_id = pLocModel.getString(R_n_mobile_group_id);
				 mHeadLinesModel.n_mobile_category_id = pLocModel.getString(R_n_mobile_category_id);
				 mHeadLinesModel.n_mobile_category_name = URLDecoder.decode(pLocModel.getString(R_n_mobile_category_name));
				 mHeadLinesModel.n_mobile_href = pLocModel.getString(R_n_mobile_href);
				 mHeadLinesModel.n_comment_nums = pLocModel.getString(R_n_comment_nums);
				 mHeadLinesModel.n_created = pLocModel.getString(R_n_created);
				 mHeadLinesModel.nav = pLocModel.getString(R_nav);
				 // The r_pic_url value lands in n_small_pic_url, the same field
				 // RecruitmentDataListMessage fills from r_small_pic_url.
				 mHeadLinesModel.n_small_pic_url = pLocModel.getString(R_n_pic_url);
				 mHeadLinesModel.n_m_intro = URLDecoder.decode(pLocModel.getString(R_n_m_intro));
				if(pLocModel.has(R_clicks)){
				     mHeadLinesModel.clicks =pLocModel.getString(R_clicks);                                               
				}
				rRecruitmentContentPageList.add(mHeadLinesModel);
			}
		}
	}catch (JSONException e) {
		Log.e("HeaderlineContentPageMessage---", e.getMessage());
		result = false;
	}
	return result;
}

}
