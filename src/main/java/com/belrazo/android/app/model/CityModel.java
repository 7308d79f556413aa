/*
 * Serializable holder of a city's id and name, with both fields public and unchecked.
 */
package com.belrazo.android.app.model;

import java.io.Serializable;

/**
 * One city of the city list: its id and its name.
 */
public class CityModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public String CityId;
	public String CityName;
}
