/*
 * Sends a nickname change as a JSON body holding the username, the password and the new name, then
 * maps the server's plain-text reply code to an error code and message. Its callback constructor
 * sets httpType to 1, while the no-argument constructor leaves it at 0.
 */
package com.belrazo.android.app.message;

import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.json.J_JSONObject;

/**
 * 修改昵称
 * 
 */
public class ModifyNameMessage extends J_Message {

	private static final String KEY_USERNAME = "username";

	private static final String KEY_PASSWORD = "password";

	private static final String KEY_CHANGEUSERNAME = "changeusername";
	/**
	 * 往服务器传的参数
	 */
	public String sUsername;
	public String sPassword;
	public String sChangeusername;

	public ModifyNameMessage() {
		super("2013090583");
	}

	public ModifyNameMessage(J_MessageCallback mCallback) {
		super("2013090583", mCallback);
		httpType = 1;
	}

	@Override
	public String toSendString() {

		// If building the JSON throws, the exception is printed and null is returned instead of a
		// body.
		J_JSONObject json = null;
		String jsonString = null;
		try {
			json = new J_JSONObject();
			json.put(KEY_USERNAME, sUsername);
			json.put(KEY_PASSWORD, sPassword);
			json.put(KEY_CHANGEUSERNAME, sChangeusername);
			jsonString = json.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString;
	}

	/**
	 * Reply "1" sets the success code 0000000000. Every other reply, including unlisted ones, sets
	 * 1111111111, with a specific message for 101, 102, 103 and 106. The method returns false on
	 * all paths, including the caught NullPointerException from a null rtnStr.
	 */
	@Override
	public boolean parseRecvString(String rtnStr) {
		try {
			if (rtnStr.equals("101")) {
				this.setrReturnMessage("用户名不正确");
				this.setrErrorCode("1111111111");
			} else if (rtnStr.equals("102")) {
				this.setrReturnMessage("密码不正确");
				this.setrErrorCode("1111111111");
			} else if (rtnStr.equals("103")) {
				this.setrReturnMessage("用户和密码不能为空");
				this.setrErrorCode("1111111111");
			} else if (rtnStr.equals("106")) {
				this.setrReturnMessage("用户名、密码和昵称不能为空");
				this.setrErrorCode("1111111111");
			} else if (rtnStr.equals("1")) {
				this.setrReturnMessage("提交成功");
				this.setrErrorCode("0000000000");
			} else if (rtnStr.equals("-1")) {
				this.setrReturnMessage("提交失败");
				this.setrErrorCode("1111111111");
			} else {
				this.setrReturnMessage("提交失败");
				this.setrErrorCode("1111111111");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return false;
	}

}
