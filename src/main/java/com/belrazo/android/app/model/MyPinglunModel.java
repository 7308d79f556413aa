/*
 * Same shape as PinglunMeModel, but it names the other user's field otherusername instead of
 * othername. WoPinglunMessage fills PinglunMeModel, not this class.
 */
package com.belrazo.android.app.model;

import java.io.Serializable;

public class MyPinglunModel implements  Serializable{

	private static final long serialVersionUID = 1L;

	public String p_id;                         //新闻ID 或者  楼盘ID   等于0的时候,是没有来源的帖子
	
	public String p_title;                      //新闻或者楼盘的标题
	
	public String myname;						//自己的名字
	
	public String p_parent_id;                 //new_id

	public String my_comment;                  //自己评论内容
	
	public String otherusername;               //被别人评论的人名字
	
	public String other_comment;               //别人评论你的内容

	public String p_popularity;                //帖子的受欢迎的程度


	public String p_created;                   //帖子的评论时间
	
	public String nav; //是否有二次评论
	
}
