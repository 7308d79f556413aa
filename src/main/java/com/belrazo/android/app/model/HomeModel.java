/*
 * Holds the data for one home-screen entry: an image, a title, detail text, a count and a URL.
 * Getters and setters cover only drawable, main_title, main_detail, pl_count and content_url. The
 * other fields are read and written directly.
 */
package com.belrazo.android.app.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class HomeModel implements Serializable{
	
	private static final long serialVersionUID = 1L;
	/**
	 * Drawable does not implement Serializable. An instance therefore serializes only while all
	 * three Drawable fields are null.
	 */
	public Drawable drawable;  //图片资源
	
	public String main_title;//给当前的图片定义的标题.
	public String main_detail;//主页图片下面的详细介绍
	/**
	 * pl_count is an int and defaults to 0 when never set.
	 */
	public int pl_count;//新闻激活个数,主页右下角
	public String content_url; //具体的URL网站数据
	
	public Drawable horiztol_dDrawable;
	public Drawable horiztol_dDrawable1;
	public Drawable horiztol_dDrawable2;
	public String style_mark;  //新闻详情的样式判别
	
	public String looked;

	public Drawable getDrawable() {
		return drawable;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	public String getMain_title() {
		return main_title;
	}

	public void setMain_title(String main_title) {
		this.main_title = main_title;
	}

	public String getMain_detail() {
		return main_detail;
	}

	public void setMain_detail(String main_detail) {
		this.main_detail = main_detail;
	}

	public int getPl_count() {
		return pl_count;
	}

	public void setPl_count(int pl_count) {
		this.pl_count = pl_count;
	}

	public String getContent_url() {
		return content_url;
	}

	public void setContent_url(String content_url) {
		this.content_url = content_url;
	}
	
	
}
