/*
 * Sends a support vote for a headline comment as a JSON body taken from the inherited map, and
 * records whether the server answered "1" or "-1".
 */
package com.belrazo.android.app.message;

import com.belrazo.android.app.internat.idao.J_MessageCallback;

import org.json.JSONObject;

/**
 * 头条评论支持
 */
public class HeaderlineAppendCommentsTopMessage extends J_Message{
    
    private static final String S_n_id = "n_id=";
    
    public String sN_id;
    
	/**
	 * 默认构造函数
	 */
	public HeaderlineAppendCommentsTopMessage() {
		super("2013090512");
	}
	
	public HeaderlineAppendCommentsTopMessage(J_MessageCallback mCallback) {
		super("2013090512", mCallback);
		httpType = 1;
	}

    @Override
    public String toSendString() {
        String sjson = null;
        // Returns null when the map is null or empty, so no body is built without entries.
        if(map != null && map.size() > 0) {
            JSONObject json = new JSONObject(map);
            sjson = json.toString();
        }
        return sjson;
    }

    @Override
    public boolean parseRecvString(String rtnStr) {
        try {
            // A reply other than "1" or "-1" sets neither message nor code; the method returns
            // false either way.
            if (rtnStr.equals("1")) {
                this.setrReturnMessage("支持成功");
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
