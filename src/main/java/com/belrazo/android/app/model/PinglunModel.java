/*
 * Holds one comment. childPinlun holds comments of the same type, so comments can nest.
 */
package com.belrazo.android.app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PinglunModel implements Serializable 
{
	private static final long serialVersionUID = 1L;
	
	public String contentUrl;
	
	public String userName;
	
	public String dingCount;
	
	public String content;
	
	public String timePass;
	
	/**
	 * This list is not set up at declaration, so it stays null until assigned.
	 */
	public ArrayList<PinglunModel> childPinlun;
	
	public boolean isDing;
}
