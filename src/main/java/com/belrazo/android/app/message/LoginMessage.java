/*
 * Sends a username and password as a query string and turns the server's plain-text status code
 * into an error code and a readable message.
 */
package com.belrazo.android.app.message;

import com.belrazo.android.app.internat.idao.J_MessageCallback;

/**
 * 登录
 * 
 */
public class LoginMessage extends J_Message {

	private static final String PARAM_USERNAME = "username=";
	private static final String PARAM_PASSWORD = "password=";
	/**
	 * 往服务器传的参数
	 */
	public String sUsername;
	public String sPassword;

	public LoginMessage() {
		super("2013090581");
	}

	public LoginMessage(J_MessageCallback mCallback) {
		super("2013090581", mCallback);
		httpType = 0;
	}

	@Override
	public String toSendString() {
		// The credentials are appended as they are, for example op=a&ac=b&username=u&password=p,
		// with no encoding applied.
		StringBuffer sb = new StringBuffer();
		sb.append(S_op + sop);
		sb.append("&");
		sb.append(S_ac + sac);
		sb.append("&");
		sb.append(PARAM_USERNAME + sUsername);
		sb.append("&");
		sb.append(PARAM_PASSWORD + sPassword);
		return sb.toString();
	}

	/**
	 * Reply "1" sets the success code 0000000000. Replies 101, 102, 103, 105 and -1 set 1111111111
	 * with a matching message, and any other reply changes neither field. A null rtnStr throws
	 * NullPointerException, which is caught and returned as false. Every other path also returns
	 * false, so only the error code and message tell the cases apart.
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
			} else if (rtnStr.equals("105")) {
				this.setrReturnMessage("邮件格式不正确");
				this.setrErrorCode("1111111111");
			} else if (rtnStr.equals("1")) {
				this.setrReturnMessage("登录成功");
				this.setrErrorCode("0000000000");
			} else if (rtnStr.equals("-1")) {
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
