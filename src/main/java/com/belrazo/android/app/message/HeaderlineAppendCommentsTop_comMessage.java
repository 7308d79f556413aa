/*
 * Sends a support vote for a reply to a headline comment, with the JSON body taken from the
 * inherited map, and records the server's "1" or "-1" answer as a message and error code.
 */
package com.belrazo.android.app.message;

import com.belrazo.android.app.internat.idao.J_MessageCallback;

import org.json.JSONObject;

/**
 * 头条对相应评论的评论支持
 */
public class HeaderlineAppendCommentsTop_comMessage extends J_Message{
    
    private static final String S_n_c_id = "n_c_id=";
    
    public String sN_c_id;
    
	/**
	 * 默认构造函数
	 */
	public HeaderlineAppendCommentsTop_comMessage() {
		super("2013090513");
	}
	
	public HeaderlineAppendCommentsTop_comMessage(J_MessageCallback mCallback) {
		super("2013090513", mCallback);
		httpType = 1;
	}

    @Override
    public String toSendString() {
        String sjson = null;
        // A null or empty map yields a null body; otherwise each entry becomes a JSON member.
        if(map != null && map.size() > 0) {
            JSONObject json = new JSONObject(map);
            sjson = json.toString();
        }
        return sjson;
    }

    @Override
    public boolean parseRecvString(String rtnStr) {
        try {
            // Replies that are not listed leave the earlier message and code unchanged.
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
