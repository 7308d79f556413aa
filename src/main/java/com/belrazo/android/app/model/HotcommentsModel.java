/*
 * Holds one comment together with its list of ReplyCommentsModel replies. That list starts out
 * empty, so replies can be added without a null check.
 */
package com.belrazo.android.app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class HotcommentsModel implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String n_id; 				//新闻ID
	public String n_news_id; 			//新闻详情ID
	public String n_content; 			//评论内容
	public String n_popularity; 		//人气
	public String n_created; 			//评论时间
	public String username; 			//用户名
	
	//	用于新闻详情加载多条指定的新闻的评论数据
	public ArrayList<ReplyCommentsModel> replycomments = new ArrayList<ReplyCommentsModel>();
}
