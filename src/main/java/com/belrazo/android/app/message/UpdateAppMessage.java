/*
 * Sends the app version number and reads upgrade details back. toSendString appends versionno.
 * parseRecvString fills rTitle, rContent and rUrl from the upgradeinfo array, URL-decoding the
 * title and content but not the link.
 */
package com.belrazo.android.app.message;

import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.json.J_JSONObject;
import com.belrazo.android.app.model.CityModel;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAppMessage extends J_Message {
	private static final String KEY_UPGRADEINFO = "upgradeinfo";
	private static final String KEY_U_TITLE = "u_title";
	private static final String KEY_U_CONTENT = "u_content";
	private static final String KEY_U_HREF = "u_href";
	private static final String PARAM_VERSIONNO = "versionno=";
	/**
	 * Must be set before toSendString; it is appended unescaped.
	 */
	public String sVersionno;
	public ArrayList<CityModel> rCityList = new ArrayList<CityModel>();
	public String rTitle;
	public String rContent;
	public String rUrl;

	public UpdateAppMessage() {
		super("2013090591");
	}

	public UpdateAppMessage(J_MessageCallback mCallback) {
		super("2013090591", mCallback);
		httpType = 0;
	}

	@Override
	public String toSendString() {
		StringBuffer str = new StringBuffer();
		str.append("op=" + sop);
		str.append("&");
		str.append("ac=" + sac);
		str.append("&");
		str.append(PARAM_VERSIONNO + sVersionno);
		return str.toString();
	}

	@Override
	public boolean parseRecvString(String s) {
		try {
			J_JSONObject json = new J_JSONObject(s);
			String ServerUpgradeInfoJSON = json.getString(KEY_UPGRADEINFO);
			rCityList.clear();
			if (ServerUpgradeInfoJSON != null) {
				JSONArray ServerUpgradeInfo = new JSONArray(
						ServerUpgradeInfoJSON);
				int jsonNumber = ServerUpgradeInfo.length();
				// Every element overwrites the three fields, so with two entries only the second
				// one's values remain. With an empty array, the fields keep the values from any
				// earlier parse.
				for (int i = 0; i < jsonNumber; i++) {
					JSONObject upgradeinfo = (JSONObject) ServerUpgradeInfo
							.get(i);
					rTitle = URLDecoder.decode(upgradeinfo
							.getString(KEY_U_TITLE));
					rContent = URLDecoder.decode(upgradeinfo
							.getString(KEY_U_CONTENT));
					rUrl = upgradeinfo.getString(KEY_U_HREF);
				}
			}
			// A missing u_title, u_content or u_href throws JSONException, so the method returns
			// false after any fields already assigned.
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

}
