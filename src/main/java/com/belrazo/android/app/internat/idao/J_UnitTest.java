/*
 * Produces canned JSON replies for test mode: input that parses as JSON and has an MCODE field
 * yields one fixed error reply, and anything else yields another.
 */
package com.belrazo.android.app.internat.idao;

import org.json.JSONException;
import org.json.JSONObject;

public class J_UnitTest {

	public static String getParameter(String str) {
		String ErrorStr;

		try {
			
			JSONObject Result = new JSONObject(str);
			// fails with a parse error if MCODE is missing
			Result.getString("MCODE");
			
			// Both branches return an error-shaped reply; neither echoes request data.
			ErrorStr = "{\"Errorcode\":\"9100000002\",\"ReturnMessage\":\"暂无此交易\"}";

		} catch (JSONException e) {
			e.printStackTrace();
			ErrorStr = "{\"Errorcode\":\"9100000001\",\"ReturnMessage\":\"参数解析错误\"}";
		}
		return ErrorStr;
	}

}
