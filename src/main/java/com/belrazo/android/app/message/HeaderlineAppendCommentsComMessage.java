/*
 * Posts a reply to a headline comment as a JSON body built from the inherited map, and maps the
 * server's status code to a return message and error code. The map must be filled before
 * toSendString is called.
 */
package com.belrazo.android.app.message;

import com.belrazo.android.app.internat.idao.J_MessageCallback;

import org.json.JSONObject;

/**
 * 头条发表相应评论的评论
 */
public class HeaderlineAppendCommentsComMessage extends J_Message{
    
    private static final String S_username      = "username=";
    private static final String S_password      = "password=";
    private static final String S_n_id          = "n_id=";
    private static final String S_n_content     = "n_content=";
    
    
    public String sUsername;
    public String sPassword;
    public String sN_id;
    public String sN_content;
    
	/**
	 * 默认构造函数
	 */
	public HeaderlineAppendCommentsComMessage() {
		super("2013090511");
	}
	
	public HeaderlineAppendCommentsComMessage(J_MessageCallback mCallback) {
		super("2013090511", mCallback);
		// Only the callback constructor sets httpType, here to 1, which matches the JSON body.
		httpType = 1;
	}

    @Override
    public String toSendString() {
        String sjson = null;
        // A null or empty map gives a null body rather than "{}"; otherwise every map entry
        // becomes a JSON member.
        if(map != null && map.size() > 0) {
            JSONObject json = new JSONObject(map);
            sjson = json.toString();
        }
        return sjson;
    }

    @Override
    public boolean parseRecvString(String rtnStr) {
        try {
            // "101" and "102" reject the credentials, "1" means the comment was posted and "-1"
            // means the submit failed. Any other reply sets nothing, and a null reply is caught
            // and printed.
            if (rtnStr.equals("101")) {
                this.setrReturnMessage("用户名不正确");
                this.setrErrorCode("1111111111");
            } else if (rtnStr.equals("102")) {
                this.setrReturnMessage("密码不正确");
                this.setrErrorCode("1111111111");
            } else if (rtnStr.equals("1")) {
                this.setrReturnMessage("评论成功");
                this.setrErrorCode("0000000000");
            } else if (rtnStr.equals("-1")) {
                this.setrReturnMessage("提交失败");
                this.setrErrorCode("1111111111");
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
