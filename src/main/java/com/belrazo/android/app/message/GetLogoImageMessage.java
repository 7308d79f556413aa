/*
 * Requests the login logo by sending op, ac, city, model and user credentials as a form string,
 * then reads the "loginlogo" array from the reply to set rlogo_url. The request fields must be set
 * before toSendString, and rlogo_url is read after parseRecvString.
 */
package com.belrazo.android.app.message;

import android.net.Uri;
import android.util.Log;

import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.json.J_JSONObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析后台返回的数据
 */
public class GetLogoImageMessage extends J_Message{
    
    private static final String S_city          = "city=";
    private static final String S_model         = "model=";
    private static final String S_username      = "username=";
    private static final String S_password      = "password=";
    
    
    private static final String R_loginlogo = "loginlogo";
    private static final String R_logo_url = "logo_url";
    
    public String sCity;
    public String sModel;
    public String sUsername;
    public String sPassword;
    
    /**
     * Holds the logo_url of the last element in the array. An empty array or a failed parse leaves
     * its previous value, which starts as null.
     */
    public String rlogo_url;
	/**
	 * 默认构造函数
	 */
	public GetLogoImageMessage() {
		super("2013090501");
	};
	
	public GetLogoImageMessage(J_MessageCallback mCallback) {
		super("2013090501", mCallback);
		httpType = 0;
	} 

    @Override
    public String toSendString() {
        // Sends op, ac, city, model, username and password in this order; city, username and
        // password are URL-encoded, and null fields appear as the text null.
        StringBuffer sb = new StringBuffer();
        sb.append("op=" + sop);
        sb.append("&");
        sb.append("ac=" + sac);
        sb.append("&");
        sb.append(S_city + Uri.encode(sCity));
        sb.append("&");
        // Model is the only value in this body that is appended without encoding.
        sb.append(S_model + sModel);
        sb.append("&");
        sb.append(S_username + Uri.encode(sUsername));
        sb.append("&");
        sb.append(S_password + Uri.encode(sPassword));
        
        return sb.toString();
    }

    @Override
    public boolean parseRecvString(String rtnStr) {
        try {
            String sjson = new J_JSONObject(rtnStr).getString(R_loginlogo);
            if(sjson != null) {
                JSONArray jsonarray = new JSONArray(sjson);
                int length = jsonarray.length();
                
                // Each pass overwrites rlogo_url, so with two entries only the second URL remains.
                for(int i = 0; i < length; i++) {
                    JSONObject j = (JSONObject) jsonarray.get(i);
                    rlogo_url = j.getString(R_logo_url);
                    Log.i("rlogo_url---", "rlogo_url----" + rlogo_url);
                }
            }
        }catch(JSONException e) {
            e.printStackTrace();
        }
        // Returns false whether or not parsing succeeded, so success shows only in rlogo_url being
        // set.
        return false;
    }
}
