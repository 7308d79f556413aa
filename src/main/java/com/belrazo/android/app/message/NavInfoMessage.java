/*
 * Fetches the column list for a city. toSendString puts op, ac and city into a query string, and
 * parseRecvString reads the array under nav into NavModel entries. Each entry holds an id and a
 * decoded name and is appended to rNavList.
 */
package com.belrazo.android.app.message;

import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.json.J_JSONObject;
import com.belrazo.android.app.model.NavModel;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 栏目的信息
 * 
 */
public class NavInfoMessage extends J_Message {

	private static final String KEY_NAV = "nav";

	private static final String KEY_NAV_ID = "nav_id";
	private static final String KEY_NAV_NAME = "nav_name";

	private static final String PARAM_CITY = "city=";
	/**
	 * 往服务器传的参数
	 */
	public String sCity;

	/**
	 * 从服务器收到的参数
	 */
	public ArrayList<NavModel> rNavList = new ArrayList<NavModel>();

	public NavInfoMessage() {
		super("2013090503");
	}

	public NavInfoMessage(J_MessageCallback mCallback) {
		super("2013090503", mCallback);
		httpType = 0;
	}

	@Override
	public String toSendString() {
		// For example sop "a", sac "b" and sCity "c" give op=a&ac=b&city=c; a null city is sent as
		// city=null.
		StringBuffer sb = new StringBuffer();
		sb.append(S_op + sop);
		sb.append("&");
		sb.append(S_ac + sac);
		sb.append("&");
		sb.append(PARAM_CITY + sCity);
		return sb.toString();
	}

	/**
	 * Both nav_id and nav_name are required, and a missing one ends parsing with false while
	 * keeping the entries already added. rNavList is not cleared, so repeated parses append to it.
	 */
	@Override
	public boolean parseRecvString(String rtnStr) {
		try {
			J_JSONObject object = new J_JSONObject(rtnStr);
			String data = object.getString(KEY_NAV);

			if (data != null) {

				JSONArray array = new JSONArray(data);
				int length = array.length();
				for (int i = 0; i < length; i++) {

					NavModel mNavModel = new NavModel();
					JSONObject j = (JSONObject) array.get(i);
					mNavModel.nav_id = j.getString(KEY_NAV_ID);
					// Names are URL-decoded with the platform default charset.
					mNavModel.nav_name = URLDecoder.decode(j.getString(KEY_NAV_NAME));
					rNavList.add(mNavModel);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
}
