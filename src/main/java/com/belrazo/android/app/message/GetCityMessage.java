/*
 * Requests the city list with only op and ac, then parses the reply's "city" array into CityModel
 * objects held in rCityList, which the caller reads after parseRecvString returns true.
 */
package com.belrazo.android.app.message;

import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.json.J_JSONObject;
import com.belrazo.android.app.model.CityModel;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCityMessage extends J_Message{
	
    /**
     * 返回参数
     */
    private static final String R_city = "city";
    private static final String R_city_id = "city_id";
    private static final String R_city_name = "city_name";
    
    /**
     * Cleared once the "city" value has been read, so a later parse replaces the list rather than
     * appending to it; if parsing fails partway, the list holds only the entries read so far.
     */
    public ArrayList<CityModel> rCityList = new ArrayList<CityModel>();
    
	/**
	 * 默认构造函数
	 */
	public GetCityMessage() {
		super("2013090502");
	}
	
	/**
	 * 指定回调方法的构造函数
	 * @param mCallback
	 */
	public GetCityMessage(J_MessageCallback mCallback) {
		super("2013090502", mCallback);
		httpType = 0;
	}

    @Override
    public String toSendString() {
        StringBuffer sb = new StringBuffer();
        sb.append("op=" + sop);
        sb.append("&");
        sb.append("ac=" + sac);
        
        return sb.toString();
    }

    @Override
    public boolean parseRecvString(String rtnStr) {
        try {
            String sjson = new J_JSONObject(rtnStr).getString(R_city);
            rCityList.clear();
            if(sjson != null) {
                JSONArray jsonarray = new JSONArray(sjson);
                int length = jsonarray.length();
                
                for(int i = 0; i < length; i++) {
                    CityModel mCityModel = new CityModel();
                    // An array element that is not an object throws ClassCastException, which the
                    // JSONException catch does not handle, so it leaves this method.
                    JSONObject j = (JSONObject) jsonarray.get(i);
                    mCityModel.CityId = j.getString(R_city_id);
                    // City names arrive URL-encoded; the one-argument decode uses the platform
                    // default charset and turns "+" into spaces.
                    mCityModel.CityName = URLDecoder.decode(j.getString(R_city_name));
                    rCityList.add(mCityModel);
                }
            }
            // Returns true even when the array is empty, which leaves rCityList empty.
            return true;
        }catch(JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
