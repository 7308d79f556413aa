/*
 * Asks for a share URL for one news group and reads it back. Both the request parameter name and
 * the response keys come from public fields that the caller sets, not from constants. toSendString
 * sends s_N_mobile_group_id under the name held in S_n_mobile_group_id. parseRecvString reads the
 * array named by R_share_headerline and takes the R_share_url value of each element into
 * rShare_url.
 */
package com.belrazo.android.app.message;

import android.util.Log;

import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.json.J_JSONObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareUrlMessage extends J_Message {
	public String R_share_headerline;
	public String R_share_url;
	public String S_n_mobile_group_id;
	public String s_N_mobile_group_id;
	public String rShare_url;

	public ShareUrlMessage() {
		super("2013090590");
	}

	public ShareUrlMessage(J_MessageCallback mCallback) {
		super("2013090590", mCallback);
		httpType = 0;
	}

	@Override
	public String toSendString() {
		StringBuffer str = new StringBuffer();
		str.append("op=" + sop);
		str.append("&");
		str.append("ac=" + sac);
		str.append("&");
		str.append(S_n_mobile_group_id + "=" + s_N_mobile_group_id);
		return str.toString();
	}

	@Override
	public boolean parseRecvString(String s) {
		try {
			J_JSONObject j = new J_JSONObject(s);
			String ServerShareJSON = j.getString(R_share_headerline);
			if (ServerShareJSON != null) {
				JSONArray shareArray = new JSONArray(ServerShareJSON);
				int jsonNumber = shareArray.length();
				// Each element overwrites rShare_url, so with several elements the URL of the last
				// one remains.
				for (int i = 0; i < jsonNumber; i++) {
					JSONObject share = (JSONObject) shareArray.get(i);
					rShare_url = share.getString(R_share_url);
					Log.i("rShare_url---", "rShare_url----" + rShare_url);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
}
