/*
 * Fetches a page of comment records for a user and parses them into PinglunMeModel entries. The
 * caller sets sop, sac, sUsername and the paging values sStart and sCount, which toSendString puts
 * in a query string. parseRecvString replaces the contents of rPinglunWOList with the records
 * under comments. Each record holds the item id, title, parent id, popularity, creation time and
 * the user's own name and comment. It can also hold the other party's name and comment and a nav
 * value.
 */
package com.belrazo.android.app.message;

import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.json.J_JSONObject;
import com.belrazo.android.app.model.PinglunMeModel;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论我的
 * 
 */
public class PinglunMoMessage extends J_Message {

	private static final String KEY_COMMENTS = "comments";

	private static final String KEY_P_ID = "p_id";
	private static final String KEY_P_PARENT_ID = "p_parent_id";
	private static final String KEY_P_TITLE = "p_title";
	private static final String KEY_P_CREATED = "p_created";
	private static final String KEY_P_POPULARITY = "p_popularity";
	private static final String KEY_MYNAME = "myname";
	private static final String KEY_MY_COMMENT = "my_comment";
	private static final String KEY_OTHERNAME = "othername";
	private static final String KEY_OTHER_COMMENT = "other_comment";
	private static final String KEY_NAV = "nav";

	private static final String PARAM_USERNAME = "username=";
	private static final String PARAM_START = "start=";
	private static final String PARAM_COUNT = "count=";
	/**
	 * 往服务器传的参数
	 */
	public String sUsername;
	/**
	 * Both paging ints default to 0, so an unset request sends start=0&count=0.
	 */
	public int sStart;
	public int sCount;

	/**
	 * 从服务器收到的参数
	 */
	public ArrayList<PinglunMeModel> rPinglunWOList = new ArrayList<PinglunMeModel>();

	public PinglunMoMessage() {
		super("2013090586");
	}

	public PinglunMoMessage(J_MessageCallback mCallback) {
		super("2013090586", mCallback);
		httpType = 0;
	}

	@Override
	public String toSendString() {
		StringBuffer sb = new StringBuffer();
		sb.append(S_op + sop);
		sb.append("&");
		sb.append(S_ac + sac);
		sb.append("&");
		sb.append(PARAM_USERNAME + sUsername);
		sb.append("&");
		sb.append(PARAM_START + sStart);
		sb.append("&");
		sb.append(PARAM_COUNT + sCount);
		return sb.toString();
	}

	/**
	 * Returns false on both the success path and the JSONException path, so only the list contents
	 * show what was read.
	 */
	@Override
	public boolean parseRecvString(String rtnStr) {
		try {
			J_JSONObject object = new J_JSONObject(rtnStr);
			String data = object.getString(KEY_COMMENTS);
			// The list is cleared only after the comments key has been read, so if that read
			// throws, the previous list stays. A failure later, inside an item, leaves just the
			// items parsed before it.
			rPinglunWOList.clear();
			if (data != null) {

				JSONArray array = new JSONArray(data);
				int length = array.length();
				for (int i = 0; i < length; i++) {

					PinglunMeModel mPinglunMeModel = new PinglunMeModel();
					JSONObject j = (JSONObject) array.get(i);
					mPinglunMeModel.p_id = j.getString(KEY_P_ID);
					mPinglunMeModel.p_title = URLDecoder.decode(j.getString(KEY_P_TITLE));
					// othername, other_comment and nav are optional; when absent, the model keeps
					// its initial values for them.
					if (j.has(KEY_OTHERNAME))
						mPinglunMeModel.othername = URLDecoder.decode(j.getString(KEY_OTHERNAME));
					if (j.has(KEY_OTHER_COMMENT))
						mPinglunMeModel.other_comment = URLDecoder.decode(j.getString(KEY_OTHER_COMMENT));
					mPinglunMeModel.p_parent_id = j.getString(KEY_P_PARENT_ID);
					mPinglunMeModel.p_popularity = j.getString(KEY_P_POPULARITY);
					mPinglunMeModel.p_created = j.getString(KEY_P_CREATED);
					// myname and my_comment are required and URL-decoded; a missing one ends
					// parsing with false.
					mPinglunMeModel.myname = URLDecoder.decode(j.getString(KEY_MYNAME));
					mPinglunMeModel.my_comment = URLDecoder.decode(j.getString(KEY_MY_COMMENT));
					if (j.has(KEY_NAV))
						mPinglunMeModel.nav = j.getString(KEY_NAV);
					rPinglunWOList.add(mPinglunMeModel);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}
}
