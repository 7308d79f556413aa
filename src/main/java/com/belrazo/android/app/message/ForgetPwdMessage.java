/*
 * Builds a form-style password-reset request from op, ac and the username, and turns the server's
 * status reply into a return message.
 */
package com.belrazo.android.app.message;

import com.belrazo.android.app.internat.idao.J_MessageCallback;

/**
 * 解析后台返回的数据
 */
public class ForgetPwdMessage extends J_Message{

    private static final String S_username = "username=";
    
    public String sUsername;
	/**
	 * 默认构造函数
	 */
	public ForgetPwdMessage() {
		super("2013090582");
	};
	
	public ForgetPwdMessage(J_MessageCallback mCallback) {
		super("2013090582", mCallback);
		httpType = 0;
	}

    @Override
    public String toSendString() {
        StringBuffer sb = new StringBuffer();
        sb.append("op=" + sop);
        sb.append("&");
        sb.append("ac=" + sac);
        sb.append("&");
        // The username is appended without URL encoding. With sUsername "abc" the body ends
        // "&username=abc", and a null value becomes "username=null".
        sb.append(S_username + sUsername);
        
        return sb.toString();
    }

    @Override
    public boolean parseRecvString(String rtnStr) {
        try {
            // These branches set only the return message and never an error code; any other reply
            // leaves both untouched.
            if (rtnStr.equals("101")) {
                this.setrReturnMessage("用户名不正确");
            } else if (rtnStr.equals("1")) {
                this.setrReturnMessage("提交成功");
            } else if (rtnStr.equals("-1")) {
                this.setrReturnMessage("提交失败");
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
