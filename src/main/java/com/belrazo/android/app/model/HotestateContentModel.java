package com.belrazo.android.app.model;

import java.io.Serializable;

/**
 * Eight fixed url/href slots rather than a list. Each href belongs to the url with the same
 * number. Slots 1 to 7 are floor-plan ads and slot 8 is a photo ad. Slots that are never set stay
 * null.
 */
public class HotestateContentModel implements Serializable{

private static final long serialVersionUID = 1L;
	
	public String h_into_pic_url1;      //户型1图广告的URL
	public String h_into_pic_href1;     //户型1图广的详情URL
	public String h_into_pic_url2;      //户型2图广告的URL
	public String h_into_pic_href2;     //户型2图广的详情URL
	public String h_into_pic_url3;      //户型3图广告的URL
	public String h_into_pic_href3;     //户型3图广的详情URL
	public String h_into_pic_url4;      //户型4图广告的URL
	public String h_into_pic_href4;     //户型4图   广的详情URL
	public String h_into_pic_url5;      //户型5图广告的URL
	public String h_into_pic_href5;     //户型5图   广的详情URL
	public String h_into_pic_url6;      //户型6图广告的URL
	public String h_into_pic_href6;     //户型6图   广的详情URL
	public String h_into_pic_url7;      //户型7图广告的URL
	public String h_into_pic_href7;     //户型7图   广的详情URL
	public String h_into_pic_url8;      //美图广告的URL
	public String h_into_pic_href8;     //  美图广的详情URL
	public String nav;        
	
	public String h_mobile_url;        //楼盘详情的URL
	public String h_tel;			   //咨询热线
}
