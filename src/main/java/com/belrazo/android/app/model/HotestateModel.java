/*
 * Groups a title with a list of HotestateDetailModel entries.
 */
package com.belrazo.android.app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class HotestateModel implements Serializable{

private static final long serialVersionUID = 1L;
	
	/**
	 * The list starts out empty rather than null.
	 */
	public ArrayList<HotestateDetailModel> hInfoArrayList = new ArrayList<HotestateDetailModel>();
	public String a_title;
}
