/*
 * Posts a comment on a headline as a JSON body built from the inherited map. It then turns the
 * server's status code into a return message plus an error code of "0000000000" for success or
 * "1111111111" for failure.
 */
package com.belrazo.android.app.message;

import com.belrazo.android.app.internat.idao.J_MessageCallback;

import org.json.JSONObject;

/**
 * 头条评论
 */
public class HeaderlineAppendCommentsMessage extends J_Message{
    
    private static final String S_username             = "username=";
    private static final String S_password             = "password=";
    private static final String S_nav                  = "nav=";
    private static final String S_n_mobile_group_id    = "n_mobile_group_id=";
    private static final String S_n_content            = "n_content=";
    
    public String sUsername;
    public String sPassword;
    public String sNav;
    public String sN_mobile_group_id;
    public String sN_content;
    
	/**
	 * 默认构造函数
	 */
	public HeaderlineAppendCommentsMessage() {
		super("2013090510");
	}
	
	public HeaderlineAppendCommentsMessage(J_MessageCallback mCallback) {
		super("2013090510", mCallback);
		// httpType is set to 1 only when a callback is given; the default constructor leaves the
		// base value.
		httpType = 1;
	}

    @Override
    public String toSendString() {
        String sjson = null;
        // A missing or empty map means toSendString returns null, so the map must be populated
        // before sending.
        if(map != null && map.size() > 0) {
            JSONObject json = new JSONObject(map);
            sjson = json.toString();
        }
        return sjson;
    }

    @Override
    public boolean parseRecvString(String rtnStr) {
        try {
            // Only "101", "102", "1" and "-1" are recognised; any other code leaves the previous
            // message and error code in place.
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
