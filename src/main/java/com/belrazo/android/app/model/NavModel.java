/*
 * A plain serializable pair of an id and a name, both Strings.
 */
package com.belrazo.android.app.model;

import java.io.Serializable;

public class NavModel implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String nav_id;
	public String nav_name;
}
