/*
 * Holds one property listing, with every value kept as a String. A field the code never fills
 * stays null.
 */
package com.belrazo.android.app.model;

import java.io.Serializable;

public class HotestateDetailModel implements Serializable{

	private static final long serialVersionUID = 1L;

	public String h_mobile_group_id; //组图ID
	public String h_title; 			//房产楼盘名称
	public String h_address;		//房产楼盘地址
	public String h_small_pic_url;	//房产楼盘的图片
	public String h_comment_nums;	//评论数
	public String h_created;
	public String h_mobile_url;		//房产楼盘详情
	
	public String nav;
	public String status_mark;
	public String per_money;
}
