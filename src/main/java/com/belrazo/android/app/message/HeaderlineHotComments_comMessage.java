/*
 * Works like the hot-comments message, but reads the list under the key held in
 * R_headerline_new_comments, uses its own message code and stores results in
 * rHeadLineHotCommesComtList. The caller fills sN_mobile_group_id and sNav for the query. None of
 * the key fields is assigned in this class, so each holds whatever is set from outside. The reply
 * becomes HotcommentsModel items with nested ReplyCommentsModel replies, kept in server order.
 */
package com.belrazo.android.app.message;

import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.json.J_JSONObject;
import com.belrazo.android.app.model.HotcommentsModel;
import com.belrazo.android.app.model.ReplyCommentsModel;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取里面页面头条新闻新评论信息列表
 * 指定频道新闻ID
 */
public class HeaderlineHotComments_comMessage extends J_Message{

	/**
	 * Query prefix for the group id; toSendString places sN_mobile_group_id right after it with no
	 * separator.
	 */
	public String S_n_mobile_group_id;
	public String S_nav;
	
	// 接收json映射 
	public String R_headerline_new_comments;
	public String R_n_id;
	public String R_username;
	public String R_n_news_id;
	public String R_n_content;
	public String R_n_popularity;
	public String R_n_created;
	public String R_n_replycomments;
//	n_replycomments    该条热评的追加回复评论信息
	public String R_n_c_id; // 评论表n_id
	public String R_n_c_comment_id;//n_id父级id
	public String R_username_username;
	public String R_n_c_content;
	public String R_n_c_created;
	
	
	public String sN_mobile_group_id;  // 新闻的频道id        
	public String sNav;       // 频道名称        
	
	/**
	 * Appended to by parseRecvString and never cleared here, so a reused instance accumulates
	 * results.
	 */
	public ArrayList<HotcommentsModel> rHeadLineHotCommesComtList = new ArrayList<HotcommentsModel>();
	
	public HeaderlineHotComments_comMessage() {
		super("2013090509");
	}
	public HeaderlineHotComments_comMessage(J_MessageCallback msgCallback) {
		super("2013090509", msgCallback);
		// Only the callback constructor sets httpType to 0.
		httpType = 0;
	}
	
	/**
	 * The result is "op=" + sop + "&ac=" + sac, then each prefix followed by its value, joined by
	 * "&". For example, prefix "nav=" with sNav "x" ends the string with "&nav=x". Nothing is
	 * URL-encoded.
	 */
	@Override
	public String toSendString() {
		StringBuffer sb = new StringBuffer();
		sb.append("op=" + sop);
		sb.append("&");
		sb.append("ac=" + sac);
		sb.append("&");
		sb.append(S_n_mobile_group_id + (sN_mobile_group_id));
		sb.append("&");
		sb.append(S_nav + (sNav));
		return sb.toString();
	}

	@Override
	public boolean parseRecvString(final String rtnStr) {
		try {
			J_JSONObject msgJson = new J_JSONObject(rtnStr); 
			
			// 获取新评论列表
			String headerlineStr = msgJson.getString(R_headerline_new_comments);
			
			// A null list text skips parsing entirely and leaves the result list unchanged.
			if(headerlineStr != null) {
				JSONArray headerlineArray = new JSONArray(headerlineStr);
				int headerlineSize = headerlineArray.length();
				for(int n = 0 ; n < headerlineSize ;n ++) {
					HotcommentsModel mHotcommentsModel = new HotcommentsModel();
					JSONObject headerline = (JSONObject) headerlineArray.get(n);
					// These fields have no has() guard, so an absent key throws JSONException and
					// stops the loop, keeping the comments added so far.
					mHotcommentsModel.n_id = headerline.getString(R_n_id);
					mHotcommentsModel.username = URLDecoder.decode(headerline.getString(R_username));
					mHotcommentsModel.n_news_id = headerline.getString(R_n_news_id);
					mHotcommentsModel.n_content = URLDecoder.decode(headerline.getString(R_n_content));
					mHotcommentsModel.n_popularity = headerline.getString(R_n_popularity);
					mHotcommentsModel.n_created = headerline.getString(R_n_created);
					
					// The reply array is optional; a comment without it is still added with no
					// replies appended.
					if(headerline.has(R_n_replycomments)){
						String replycommentsStr = headerline.getString(R_n_replycomments);
						if(replycommentsStr != null) {
							JSONArray replycommentsArray = new JSONArray(replycommentsStr);
							int replycommentsSize = replycommentsArray.length();
							for(int m = 0 ; m < replycommentsSize ;m ++) {
								ReplyCommentsModel mReplyCommentsModel = new ReplyCommentsModel();
								JSONObject replyComments = (JSONObject) replycommentsArray.get(m);
								
								// Reply fields are copied only when present. The id, content and
								// username are URL-decoded; the parent id and created time are
								// taken as they are.
								if(replyComments.has(R_n_c_id)){
									mReplyCommentsModel.n_c_id = URLDecoder.decode(replyComments.getString(R_n_c_id));
								}
								if(replyComments.has(R_n_c_comment_id)){
									mReplyCommentsModel.n_c_comment_id = replyComments.getString(R_n_c_comment_id);
								}
								if(replyComments.has(R_n_c_content)){
									mReplyCommentsModel.n_c_content = URLDecoder.decode(replyComments.getString(R_n_c_content));
								}
								if(replyComments.has(R_n_c_created)){
									mReplyCommentsModel.n_c_created = replyComments.getString(R_n_c_created);
								}
								// The username key decides whether a reply is kept at all; a reply
								// without it is built and then dropped.
								if(replyComments.has(R_username_username)){
									mReplyCommentsModel.username = URLDecoder.decode(replyComments.getString(R_username_username));
								
									mHotcommentsModel.replycomments.add(mReplyCommentsModel);
								}
							}

						}
					}
					// Added after the reply loop, so a failure while reading replies leaves this
					// comment out.
					rHeadLineHotCommesComtList.add(mHotcommentsModel);
				}
			}
				
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
}
