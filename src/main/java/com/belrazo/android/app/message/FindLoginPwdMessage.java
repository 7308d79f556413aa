/*
 * Builds a password-recovery request as a JSON object holding only the username. It then maps the
 * server's short status reply to a return message and an error code through the inherited setters.
 */
package com.belrazo.android.app.message;

import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.json.J_JSONObject;

/**
 * 找回登录密码
 */
public class FindLoginPwdMessage extends J_Message {
    
    private static final String S_username = "username";
    
    public String sUsername;
	/**
	 * 默认构建器
	 */
	public FindLoginPwdMessage() {
		super("20130905160");
	}
	
	/**
	 * 指定回调方法的构建器
	 * @param mCallback
	 */
	public FindLoginPwdMessage(J_MessageCallback mCallback) {
		super("20130905160", mCallback);
		// Only the callback constructor sets httpType, and it sets it to 1, the same value the
		// JSON-body messages in this package use.
		httpType = 1;
	}
	
	/**
	 * helper 对象转换为字符串
	 */
	@Override
	public String toSendString() {
	    
	    // Starts empty so that a failure while building the JSON returns "" instead of null.
	    String sJson = "";
	    try {
	        J_JSONObject json = new J_JSONObject();
	        json.put(S_username, sUsername);
	        
	        sJson = json.toString();
	    }catch(Exception e) {
	        e.printStackTrace();
	    }
	    
		return sJson;
	}
	
	/**
	 * 解析返回结果
	 */
	@Override
	public boolean parseRecvString(String rtnStr) {
		try {
            // Failure codes set "1111111111" and only "1" sets "0000000000". A reply that is not
            // listed, such as "104", changes nothing, and a null reply throws inside the try and
            // is only printed.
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
                this.setrReturnMessage("提交成功");
                this.setrErrorCode("0000000000");
            } else if (rtnStr.equals("-1")) {
                this.setrReturnMessage("提交失败");
                this.setrErrorCode("1111111111");
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
        // Returns false on every path, so the outcome is carried only by the return message and
        // error code.
        return false;
	}
	
}
