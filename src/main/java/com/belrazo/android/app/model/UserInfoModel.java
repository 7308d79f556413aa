/*
 * Holds a user's profile values plus a list of UserTaskDailyModel tasks.
 */
package com.belrazo.android.app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class UserInfoModel implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String u_pic_url;         	//用户头像
	/**
	 * The list starts out empty, so tasks can be added without a null check.
	 */
	public ArrayList<UserTaskDailyModel> userinfoArrayList = new ArrayList<UserTaskDailyModel>();
	public String levelname;		//用户等级
	public String distance; 				//用户阅读新闻距离
	public String score; 			//用户积分
	public String playname;
}
