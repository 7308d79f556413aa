/*
 * Static helpers that map Chinese characters to Latin initials through their GB2312 code, produce
 * lowercase hex MD5 digests, pick a screen-size bucket from the WindowP dimensions, and turn
 * timestamps or durations into Chinese "N units ago" labels. Each method is independent. getHours
 * is the only one that uses another member, getLongTime, and only getMobileScreenSize reads shared
 * state. It reads WindowP's static width and height, so those must be set before it is called.
 */
package com.belrazo.android.app.utils;

import android.annotation.SuppressLint;
import android.util.Log;

import com.belrazo.android.app.common.WindowP;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class StringUtils
{
    /**
     * Lowercase hex digits, indexed by a 4-bit nibble value 0–15.
     */
    private static char[] HEXCHARS_C = { '0', '1', '2', '3', '4', '5', '6',
	    '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * 
     * @Title: getAlpha 
     * @Description: 取汉字的首字母 
     * @param str
     * @return String 
     */
    /**
     * Whether the web screens load this address: http or https.
     */
    public static boolean isWebUrl(String url)
    {
	return url != null && (url.trim().startsWith("http://") || url.trim().startsWith("https://"));
    }

    /**
     * Returns the uppercase initial of the first character, or "*" for null, empty, unmapped input
     * or any exception. It encodes to GB2312, looks the two-byte code up in ascending letter
     * ranges, and otherwise falls back to the first byte as ASCII. For example, "A" encodes to 65,
     * which matches no range, so it is lowered to 97, giving "a", and returned as "A".
     */
    @SuppressLint("DefaultLocale")
    public static String getAlpha(String str)
    {
	String returnStr = "*";
	if (str == null || str.length() <= 0)
	{
	    return returnStr;
	}
	try
	{
	    byte[] b = new byte[2];
	    b[0] = str.getBytes("gb2312")[0];
	    int distance = b[0] & 255;
	    // A lone character whose first byte is below 176 is treated as single-byte ASCII. A longer
	    // string, or a high first byte, combines two bytes, so "Ab" gives 65*256+98=16738, misses
	    // every range, and still falls back to 'A'.
	    if (str.length() > 1 || distance >= 176)
	    {
		b[1] = str.getBytes("gb2312")[1];
		distance = (b[0] & 255) * 256 + (b[1] & 255);
	    }
	    if (distance >= 45217 && distance <= 45252)
		returnStr = "a";
	    else if (distance >= 45253 && distance <= 45760)
		returnStr = "b";
	    else if (distance >= 45761 && distance <= 46317)
		returnStr = "c";
	    else if (distance >= 46318 && distance <= 46825)
		returnStr = "d";
	    else if (distance >= 46826 && distance <= 47009)
		returnStr = "e";
	    else if (distance >= 47010 && distance <= 47296)
		returnStr = "f";
	    else if (distance >= 47297 && distance <= 47613)
		returnStr = "g";
	    else if (distance >= 47614 && distance <= 48118)
		returnStr = "h";
	    else if (distance >= 48119 && distance <= 49061)
		returnStr = "j";
	    else if (distance >= 49062 && distance <= 49323)
		returnStr = "k";
	    else if (distance >= 49324 && distance <= 49895)
		returnStr = "l";
	    else if (distance >= 49896 && distance <= 50370)
		returnStr = "m";
	    else if (distance >= 50371 && distance <= 50613)
		returnStr = "n";
	    else if (distance >= 50614 && distance <= 50621)
		returnStr = "o";
	    else if (distance >= 50622 && distance <= 50905)
		returnStr = "p";
	    else if (distance >= 50906 && distance <= 51386)
		returnStr = "q";
	    else if (distance >= 51387 && distance <= 51445)
		returnStr = "r";
	    else if (distance >= 51446 && distance <= 52217)
		returnStr = "s";
	    else if (distance >= 52218 && distance <= 52697)
		returnStr = "t";
	    else if (distance >= 52698 && distance <= 52979)
		returnStr = "w";
	    else if (distance >= 52980 && distance <= 53688)
		returnStr = "x";
	    else if (distance >= 53689 && distance <= 54480)
		returnStr = "y";
	    else if (distance >= 54481 && distance <= 55289)
		returnStr = "z";
	    else
		distance = b[0];
	    // Uppercase ASCII is folded to lowercase so the next check accepts both cases before the
	    // final toUpperCase.
	    if (distance >= 65 && distance <= 90)
		distance += 32;
	    if (distance >= 97 && distance <= 122)
		returnStr = String.valueOf((char) distance);
	}
	catch (Exception e)
	{
	    System.out.println("getFirstCharOfString Exception: "
		    + e.getMessage());
	}
	returnStr = returnStr.toUpperCase().trim();
	return returnStr;
    }
    
    /**
     * 
     *
     * @Title: ChineseToFristEn 
     * <p>Description: 将汉字字符串转化为首字母字符串</p> 
     * @param str
     * @return String 
     */
    public static String ChineseToFristEn(String str)
    {
	// A null str throws here. Printable ASCII 33–126 is kept as is, and every other character,
	// including a space, is replaced by getAlpha's uppercase initial or "*".
	char[] tmp = str.toCharArray();
	String tempStr = "";
	for (int i = 0; i < tmp.length; i++)
	{
	    if (tmp[i] >= 33 && tmp[i] <= 126)
		tempStr += tmp[i];
	    else
		tempStr += getAlpha(tmp[i] + "");
	}
	return tempStr;
    }
    
    @SuppressLint("DefaultLocale")
	public static String encryptMD5(String message) {
        try {
            // Uses the platform default charset, so non-ASCII input hashes differently if that
            // charset differs.
            final byte[] b_message = message.getBytes();
            final MessageDigest messageDigest = MessageDigest
                    .getInstance("MD5");
            messageDigest.update(b_message);
            final byte hex[] = messageDigest.digest();

            int idx = 0;
            char[] buf = new char[hex.length * 2];
            for (int i = 0; i < hex.length; i++) {
                byte temp = hex[i];
                // The byte is sign-extended when shifted, so the mask is what keeps the index in
                // 0–15. For example, 0xAB (-85) gives 10 then 11, producing "ab". Sixteen digest
                // bytes always give 32 characters.
                buf[idx++] = HEXCHARS_C[temp >>> 4 & 0x0f];
                buf[idx++] = HEXCHARS_C[temp & 0x0f];
            }
            return new String(buf).toLowerCase();
        } catch (final NoSuchAlgorithmException e) {
            // Null is returned only when the runtime lacks an MD5 provider.
            return null;
        }

    }
    
    /**
     * The buckets are tested in order and the first one whose width and height limits both hold
     * wins. 720x1280 gives "AndroidL", while 1080x1920 fits none and falls back to "AndroidM".
     */
    public static  String getMobileScreenSize()
    {
    	Log.i("WindowP.windowWidth-----" + WindowP.windowWidth, "WindowP.windowHeight-----" + WindowP.windowHeight);
    	String screenSize="";
    	if(WindowP.windowWidth<=480&&WindowP.windowHeight<=854)
    	{
    		screenSize = "AndroidS";
    	}else if( WindowP.windowWidth<=540&&WindowP.windowHeight<= 960)
    	{
    		screenSize = "AndroidM";
    	}else if(WindowP.windowWidth<=720&&WindowP.windowHeight<= 1280)
    	{
    		screenSize = "AndroidL";
    	}
    	else if( WindowP.windowWidth<=920&&WindowP.windowHeight<=1280)
    	{
    		screenSize = "AndroidXL 1";
    	}
    	else {
    		screenSize="AndroidM";
		}
    	return screenSize;
    }
    
    /**
     * Parses in the default locale and time zone. Null or unparseable input yields the current
     * time, so getHours then reports "刚刚".
     */
    private static long getLongTime(String time) { 
    	SimpleDateFormat smdft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
    	if(time!=null){
    		try { 
    			return smdft.parse(time).getTime(); 
    			}catch (ParseException e) { 
    				e.printStackTrace(); 
    			} 
    		}
    	return System.currentTimeMillis(); 
    	}
    
    public static String getHours(String time) {
    	// whole minutes elapsed
    	float hour = (System.currentTimeMillis()-getLongTime(time))/(60*1000);
    	String date;
    	if(hour < 1){
    		return "刚刚";
    		}else if(hour < 60){
    		date = (int)hour+"";
    		date += "分钟前";
    		return date;
    		}
    	hour = hour/60;
    	if(hour < 24){
    		date = (int)hour+"";
    		date += "小时前";
    		return date;
    		}
    	hour = hour/24;
    	if(hour<30){
    		date = (int)hour+"";
    		date += "天前";
    		return date;
    		}
    	hour = hour/30;
    	if(hour<12){
    		date = (int)hour+"";
    		date += "月前";
    		return date;
    		}
    	hour = hour/12;
    	if(hour<99999){
    		date = (int)hour+"";
    		date += "年前";
    		return date;
    		}
    	date="";
    	return date;
    	}
    
    public static String getMinites(long time) {
    	// whole minutes
    	float hour = (time)/(60*1000);
    	String date;
    	if(hour < 1){
    		return "刚刚更新";
    		}else if(hour < 60){
    		date = (int)hour+"";
    		date += "分钟前更新";
    		return date;
    		}
    	hour = hour/60;
    	if(hour < 24){
    		date = (int)hour+"";
    		date += "小时前更新";
    		return date;
    		}
    	hour = hour/24;
    	if(hour<30){
    		date = (int)hour+"";
    		date += "天前更新";
    		return date;
    		}
    	hour = hour/30;
    	if(hour<12){
    		date = (int)hour+"";
    		date += "月前更新";
    		return date;
    		}
    	hour = hour/12;
    	if(hour<99999){
    		date = (int)hour+"";
    		date += "年前更新";
    		return date;
    		}
    	date="";
    	return date;
    	}
}
