/*
 * Fetches one user's profile by username and turns the userinfo array of the reply into
 * UserInfoModel objects. Each model also gathers that user's today_duty entries as
 * UserTaskDailyModel tasks. toSendString must run with sUsername set. After parseRecvString
 * returns true, rUserInfoList holds one model per element, in array order.
 */
package com.belrazo.android.app.message;

import android.net.Uri;
import android.util.Log;

import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.json.J_JSONObject;
import com.belrazo.android.app.model.UserInfoModel;
import com.belrazo.android.app.model.UserTaskDailyModel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoMessage extends J_Message {
	private static final String KEY_USERINFO = "userinfo";
	private static final String KEY_PLAYNAME = "playname";
	private static final String KEY_SCORE = "score";
	private static final String KEY_LEVELNAME = "levelname";
	private static final String KEY_DISTANCE = "distance";
	private static final String KEY_U_PIC_URL = "u_pic_url";

	private static final String KEY_TODAY_DUTY = "today_duty";
	private static final String KEY_ID = "id";
	private static final String KEY_DUTY_TITLE = "duty_title";
	private static final String KEY_DUTY_SCORE = "duty_score";
	private static final String KEY_DUTY_STATUE = "duty_statue";
	private static final String KEY_DUTY_HREF = "duty_href";

	private static final String PARAM_USERNAME = "username=";
	public String sUsername;
	/**
	 * Rebuilt on every parse, with one model per userinfo element.
	 */
	public ArrayList<UserInfoModel> rUserInfoList = new ArrayList<UserInfoModel>();
	

	public UserInfoMessage() {
		super("2013090584");
	}

	public UserInfoMessage(J_MessageCallback mCallback) {
		super("2013090584", mCallback);
		httpType = 0;
	}

	@Override
	public String toSendString() {
		StringBuffer str = new StringBuffer();
		str.append("op=" + sop);
		str.append("&");
		str.append("ac=" + sac);
		str.append("&");
		// Here the username is escaped with Uri.encode, so a space is sent as %20.
		str.append(PARAM_USERNAME + Uri.encode(sUsername));
		return str.toString();
	}

	@Override
	public boolean parseRecvString(String s) {
		try {
			J_JSONObject j = new J_JSONObject(s);
			String ServerUserInfoJSON = j.getString(KEY_USERINFO);
			// Cleared before parsing, so a failure partway through leaves only the users added in
			// this call.
			rUserInfoList.clear();
			if (ServerUserInfoJSON != null) {
				JSONArray ServerUserInfo = new JSONArray(ServerUserInfoJSON);
				int jsonNumber = ServerUserInfo.length();
				for (int i = 0; i < jsonNumber; i++) {
					UserInfoModel mUserInfoModel = new UserInfoModel();
					JSONObject userinfo = (JSONObject) ServerUserInfo.get(i);
					mUserInfoModel.playname = URLDecoder.decode(userinfo
							.getString(KEY_PLAYNAME));
					mUserInfoModel.score = URLDecoder.decode(userinfo
							.getString(KEY_SCORE));
					// levelname and distance are not URL-decoded. They are turned into UTF-8 bytes
					// and back into a String with the default charset, which is why
					// UnsupportedEncodingException is caught below.
					mUserInfoModel.levelname = new String(userinfo
							.getString(KEY_LEVELNAME).getBytes("UTF-8"));
					mUserInfoModel.distance = new String(userinfo
							.getString(KEY_DISTANCE).getBytes("UTF-8"));
					mUserInfoModel.u_pic_url = userinfo
							.getString(KEY_U_PIC_URL);

					// today_duty is required on every user element and is parsed again from its
					// string form. The loop variable j1 avoids a clash with the outer j.
					String TodayDutyJSON = userinfo.getString(KEY_TODAY_DUTY);
					if (TodayDutyJSON != null) {
						JSONArray TodayDuty = new JSONArray(TodayDutyJSON);
						int jsonTodayDutyNumber = TodayDuty.length();
						for (int j1 = 0; j1 < jsonTodayDutyNumber; j1++) {
							JSONObject duty = (JSONObject) TodayDuty.get(j1);
							UserTaskDailyModel mUserTaskDailyModel = new UserTaskDailyModel();
							mUserTaskDailyModel.id = duty.getString(KEY_ID);
							mUserTaskDailyModel.duty_title = URLDecoder
									.decode(duty.getString(KEY_DUTY_TITLE));
							Log.i("mUserTaskDailyModel.duty_title",
									"mUserTaskDailyModel.duty_title----"
											+ mUserTaskDailyModel.duty_title);
							mUserTaskDailyModel.duty_score = URLDecoder
									.decode(duty.getString(KEY_DUTY_SCORE));
							mUserTaskDailyModel.duty_statue = URLDecoder
									.decode(duty.getString(KEY_DUTY_STATUE));
							mUserTaskDailyModel.duty_href = duty
									.getString(KEY_DUTY_HREF);
							// Tasks are appended to this user's userinfoArrayList in array order.
							mUserInfoModel.userinfoArrayList
									.add(mUserTaskDailyModel);
						}
					}
					rUserInfoList.add(mUserInfoModel);
				}

			}
			// Also true for an empty userinfo array, which leaves rUserInfoList empty.
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return false;
	}
}
