/*
 * Holds the fields of a single headline item. Except for index, every value is a String that stays
 * null until set. The class has no methods.
 */
package com.belrazo.android.app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class HeadLinesModel implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public String n_id;
	
	public String h_u_id;
	
	public String n_title;
	
	public String n_mobile_group_id;
	
	public String n_m_intro;
	
	public String n_small_pic_url;  //缩略图的URL
	
	public String n_mobile_pic_group_url; //轮播图的URL
	
	public int index;
	
	//读取新闻的底部信息
	public String n_mobile_count;
	public String n_mobile_category_id;
	public String n_mobile_category_name;

	public String n_comment_nums;
	
	public String n_created;
	
	public String n_mobile_href;
	
	public String n_mobile_pic_content; //新闻详情的内容
	
	public String clicks;
	
	public String push_alert;
	
	public String push_time;
	
	public String style_mark;
	
	/**
	 * This list starts out empty, so callers can add to it without a null check.
	 */
	public ArrayList<String> n_mobile_pic_group_url_arr = new ArrayList<String>();
	
	public String nav;
}
