/*
 * Uploads a profile picture as name-value pairs, with httpType 1, instead of a query string. It
 * then turns the server's bare numeric reply into a return message and an error code.
 */
package com.belrazo.android.app.message;

import com.belrazo.android.app.internat.idao.J_MessageCallback;

import org.apache.http.message.BasicNameValuePair;

public class UploadPicMessage extends J_Message {
	private static final String PARAM_USERNAME = "username";
	private static final String PARAM_PASSWORD = "password";
	private static final String PARAM_PIC = "pic";
	public String sUsername;
	public String sPassword;
	public String sPicPath;

	public UploadPicMessage() {
		super("2013090588");
	}

	public UploadPicMessage(J_MessageCallback mCallback) {
		super("2013090588", mCallback);
		httpType = 1;
	}

	@Override
	public String toSendString() {

		// The credentials and the picture path go into mlist, and the returned string is empty.
		mlist.add(new BasicNameValuePair(PARAM_USERNAME, sUsername));
		mlist.add(new BasicNameValuePair(PARAM_PASSWORD, sPassword));
		mlist.add(new BasicNameValuePair(PARAM_PIC, sPicPath));

		return "";
	}

	@Override
	public boolean parseRecvString(String s) {
		try {
			// Replies 101, 102, 103 and -1 set error code 1111111111, and only "1" sets
			// 0000000000. Any other reply leaves both values unchanged, and a null reply throws
			// NullPointerException, which is caught below.
			if (s.equals("101")) {
				setrReturnMessage("用户名不正确");
				setrErrorCode("1111111111");
			} else if (s.equals("102")) {
				setrReturnMessage("密码不正确");
				setrErrorCode("1111111111");
			} else if (s.equals("103")) {
				setrReturnMessage("用户和密码不能为空");
				setrErrorCode("1111111111");
			} else if (s.equals("1")) {
				setrReturnMessage("头像提交成功");
				setrErrorCode("0000000000");
			} else if (s.equals("-1")) {
				setrReturnMessage("头像提交失败");
				setrErrorCode("1111111111");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
