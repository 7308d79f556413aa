/*
 * Wraps org.json's JSONObject so that failed lookups return null and log the exception message,
 * instead of throwing JSONException. put quietly skips values that are null or blank.
 */
package com.belrazo.android.app.message.json;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class J_JSONObject extends JSONObject{

	public J_JSONObject(){
		super();
	}
	
	public J_JSONObject(String json)throws JSONException{
		super(json);
	}
	
	public JSONObject put(String name, Object value) throws JSONException {
			// A blank value such as "  " is not stored and leaves any old value for that name
			// unchanged. The check uses toString, so an empty JSONArray, written as "[]", is still
			// stored.
			return (value == null || value.toString().trim().length() == 0) ? this : super.put(name, value);
	}
	
	/**
	 * Callers must check for null here, because a missing key no longer raises an exception.
	 */
	public String getString(String name) {
		String strObj = null;
		
		try{
			strObj = super.getString(name);
		}catch(JSONException mExc){
			Log.e("J_JSONObject--", mExc.getMessage());
			return null;
		}
		return strObj;
	}
	
	public Object get(String key){
		Object mTempObj = null;
		
		try{
			mTempObj = super.get(key);
		}catch(JSONException mExc){
			Log.e("J_JSONObject--", mExc.getMessage());
			return null;
		}
		return mTempObj;
	}
	
	public JSONArray getJSONArray(String key){
		JSONArray mJsonArray = null;
		try{
			mJsonArray= super.getJSONArray(key);
		}catch(JSONException mExc){
			Log.e("J_JSONObject--", mExc.getMessage());
			return null;
		}
		
		return mJsonArray;
	}
	
	public JSONObject getJSONObject(String key){
		JSONObject mJSONObject = null;
		try{
			mJSONObject= super.getJSONObject(key);
		}catch(JSONException mExc){
			Log.e("J_JSONObject--", mExc.getMessage());
			return null;
		}
		
		return mJSONObject;
	}
	
	
}
