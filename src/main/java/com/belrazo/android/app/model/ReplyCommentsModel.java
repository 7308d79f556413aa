/*
 * Holds one reply, with every value kept as a String. Instances are kept in
 * HotcommentsModel.replycomments.
 */
package com.belrazo.android.app.model;

import java.io.Serializable;

public class ReplyCommentsModel implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String n_c_id; 				//回复ID
	public String n_c_comment_id; 		//评论ID
	public String n_c_content; 			//回复评论的内容
	public String n_c_created; 			//回复时间
	public String username; 			//用户名
}
