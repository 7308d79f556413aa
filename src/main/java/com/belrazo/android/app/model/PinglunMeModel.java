/*
 * WoPinglunMessage.parseRecvString fills these entries, URL-decoding the text fields. othername,
 * other_comment and nav stay null when the reply leaves them out.
 */
package com.belrazo.android.app.model;

import java.io.Serializable;

public class PinglunMeModel implements Serializable{

	private static final long serialVersionUID = 1L;

	public String p_id;
	public String p_title;
	public String myname;
	public String p_parent_id;
	public String my_comment;
	public String othername;
	public String other_comment;
	public String p_popularity;
	public String p_created;
	public String nav;
}
