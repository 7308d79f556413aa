/*
 * Holds one news item, with every value kept as a String. There are no methods or defaults.
 */
package com.belrazo.android.app.model;

import java.io.Serializable;

public class NewsModel implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String h_u_id;
	public String n_title;
	public String n_mobile_group_id;
	public String h_m_intro;
	public String n_created;
	public String n_mobile_href;
	public String nav;

}
