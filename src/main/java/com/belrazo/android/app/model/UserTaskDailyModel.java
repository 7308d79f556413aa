/*
 * Holds one task, with every value kept as a String. Instances are kept in
 * UserInfoModel.userinfoArrayList.
 */
package com.belrazo.android.app.model;

import java.io.Serializable;

public class UserTaskDailyModel implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String id; 	//任务id
	public String duty_score;//用户积分
	public String duty_title;//任务名称
	public String duty_statue;//任务状态
	public String duty_href;//任务的URL
}
