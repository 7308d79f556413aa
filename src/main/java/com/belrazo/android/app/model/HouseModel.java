package com.belrazo.android.app.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class HouseModel implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public Drawable drawable;  //图片资源
	public String house_url; //具体的URL网站数据
	
	public String house_name; //房源名称
	public String house_address; //房源地址
	public String house_per_money;  //房源价格
	
	/**
	 * An unset status is 0, which has none of the three listed meanings.
	 */
	public int house_status;  //房源特殊标记  1:热销  2:新开 3:新增
}
