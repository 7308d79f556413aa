/*
 * Sends a username and password as a JSON object and maps the server's plain reply code to a
 * message text and an error code stored through the J_Message setters.
 */
package com.belrazo.android.app.message;

import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.json.J_JSONObject;

public class RegisterMessage extends J_Message{
	
	public String sUsername;
	public String sPassword;
	
	private final static String S_username ="username";
	private final static String S_password ="password";
	
	public RegisterMessage(){
		super("2013090580");
	}
	public RegisterMessage(J_MessageCallback mCallback){
		super("2013090580",mCallback);
		this.httpType = 1;
	}
	@Override
	public String toSendString() {
		// Stays null if building the JSON object throws, and null is then returned.
		String strsend = null;
		
		try {
			J_JSONObject plocinfo = new J_JSONObject();
			plocinfo.put(S_username, this.sUsername);
			plocinfo.put(S_password, this.sPassword);
			strsend = plocinfo.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strsend;
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		try {
			// Reply "1" is the only one given the zero-filled error code; 101, 102, 103, 105 and
			// -1 share the all-ones code, and any other reply leaves both values as they were. A
			// null reply throws inside the try and is only printed.
			if(rtnStr.equals("101")){
				setrReturnMessage("用户名不正确");
				setrErrorCode("1111111111");
			}else if(rtnStr.equals("102")){
				setrReturnMessage("密码不正确");
				setrErrorCode("1111111111");
			}else if(rtnStr.equals("103")){
				setrReturnMessage("用户和密码不能为空");
				setrErrorCode("1111111111");
			}else if(rtnStr.equals("105")){
				setrReturnMessage("邮件格式不正确");
				setrErrorCode("1111111111");
			}else if(rtnStr.equals("1")){
				setrReturnMessage("注册成功");
				setrErrorCode("0000000000");
			}else if(rtnStr.equals("-1")){
				setrReturnMessage("提交失败");
				setrErrorCode("1111111111");
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
