/*
 * Requests a special-topic advert for a city and nav value through a form string, then reads the
 * "specialadv" array from the reply into rS_specail_url and rS_special_href.
 */
package com.belrazo.android.app.message;

import android.util.Log;

import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.json.J_JSONObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析后台返回的数据
 */
public class GetZhuangtiGgMessage extends J_Message{
    
    private static final String S_city          = "city=";
    private static final String S_nav           = "nav=";
    
    private static final String R_specialadv = "specialadv";
    private static final String R_s_specail_url = "s_specail_url";
    private static final String R_s_special_href = "s_special_href";
    
    
    
    
    /**
     * Both fields come from the same array element, the last one parsed; an empty array leaves
     * their earlier values in place.
     */
    public String rS_specail_url;
    public String rS_special_href;
    
    public String sNav;
    public String sCity;
	/**
	 * 默认构造函数
	 */
	public GetZhuangtiGgMessage() {
		super("2013090593");
	};
	
	public GetZhuangtiGgMessage(J_MessageCallback mCallback) {
		super("2013090593", mCallback);
		httpType = 0;
	} 

    @Override
    public String toSendString() {
        StringBuffer sb = new StringBuffer();
        sb.append("op=" + sop);
        sb.append("&");
        sb.append("ac=" + sac);
        sb.append("&");
        // City and nav go in raw, not URL-encoded, so with sCity "abc" and sNav "2" the tail is
        // "&city=abc&nav=2".
        sb.append(S_city + sCity);
        sb.append("&");
        sb.append(S_nav + sNav);
        
        return sb.toString();
    }

    @Override
    public boolean parseRecvString(String rtnStr) {
        try {
            String sjson = new J_JSONObject(rtnStr).getString(R_specialadv);
            if(sjson != null) {
                JSONArray jsonarray = new JSONArray(sjson);
                int length = jsonarray.length();
                
                for(int i = 0; i < length; i++) {
                    JSONObject j = (JSONObject) jsonarray.get(i);
                    rS_specail_url = j.getString(R_s_specail_url);
                    rS_special_href = j.getString(R_s_special_href);
                    // Logged for each element, so every entry appears in the log even though only
                    // the last one is kept.
                    Log.i("rS_specail_url---" + rS_specail_url, "rS_special_href----" + rS_special_href);
                }
            }
        }catch(JSONException e) {
            e.printStackTrace();
        }
        // Returns false on every path; the parsed data is available only through the two fields.
        return false;
    }
}
