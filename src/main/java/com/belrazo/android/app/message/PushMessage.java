/*
 * Requests push alert data and keeps one HeadLinesModel built from the reply. toSendString sends
 * only op and ac. parseRecvString walks the array under pushalertinfo and builds a fresh model for
 * each element. After the loop, mHeadLinesModel holds the last element, and it is unchanged when
 * the array is empty. The alert text doubles as title and intro, and the nav value is cut from the
 * href.
 */
package com.belrazo.android.app.message;

import android.util.Log;

import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.json.J_JSONObject;
import com.belrazo.android.app.model.HeadLinesModel;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessage extends J_Message {

	private static final String KEY_PUSHALERTINFO = "pushalertinfo";

	private static final String KEY_PUSH_TIME = "push_time";
	private static final String KEY_PUSH_ALERT = "push_alert";
	private static final String KEY_MOBILE_GROUP_ID = "mobile_group_id";
	private static final String KEY_COMMENT_NUMS = "comment_nums";
	private static final String KEY_MOBILE_HREF = "mobile_href";

	/**
	 * 服务器返回的推送数据
	 */
	public HeadLinesModel mHeadLinesModel;

	public PushMessage() {
		super("20130905104");
	}

	public PushMessage(J_MessageCallback mCallback) {
		super("20130905104", mCallback);
		httpType = 0;
	}

	@Override
	public String toSendString() {
		StringBuffer sb = new StringBuffer();
		sb.append(S_op + sop);
		sb.append("&");
		sb.append(S_ac + sac);
		return sb.toString();
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		try {
			J_JSONObject object = new J_JSONObject(rtnStr);

			String data = object.getString(KEY_PUSHALERTINFO);

			if (data != null) {

				JSONArray array = new JSONArray(data);
				int length = array.length();
				for (int i = 0; i < length; i++) {

					mHeadLinesModel = new HeadLinesModel();
					JSONObject j = (JSONObject) array.get(i);

					mHeadLinesModel.push_time = j.getString(KEY_PUSH_TIME);// 推送时间
					mHeadLinesModel.push_alert = URLDecoder.decode(j.getString(KEY_PUSH_ALERT));// 推送内容
					mHeadLinesModel.n_title = mHeadLinesModel.push_alert;
					mHeadLinesModel.n_m_intro = mHeadLinesModel.push_alert;
					mHeadLinesModel.n_mobile_group_id = j.getString(KEY_MOBILE_GROUP_ID);// 文章编号

					String href = j.getString(KEY_MOBILE_HREF);
					mHeadLinesModel.n_mobile_href = href;// 文章链接
					mHeadLinesModel.n_comment_nums = j.getString(KEY_COMMENT_NUMS);// 评论数

					// Takes the text after the last '&'. For "x?id=3&nav=5" this gives "nav=5", so
					// nav becomes "5". With no '&', lastIndexOf gives -1, the start is 0, and the
					// whole href is used; "page?id=3" then yields "3".
					String splist = href.substring((href.lastIndexOf("&") + 1));
					Log.i("splist----------", "splist----------" + splist);
					if (splist.contains("=")) {
						String[] arr = splist.split("=", -1);// 拆分字符串
						// split with limit -1 keeps a trailing empty part, so "nav=" yields an
						// empty nav rather than an index error. With several '=' signs, only the
						// text between the first and second one is used.
						mHeadLinesModel.nav = arr[1];
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

}
