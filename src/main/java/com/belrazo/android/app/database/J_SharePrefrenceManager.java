/*
 * Persists app settings and account data in the application's default SharedPreferences, using one
 * static setter and getter pair per key. Every call looks up the same preferences instance through
 * J_Application.getInstance(), so the application object must exist before any method runs.
 * Setters use commit(), which writes to storage synchronously and ignores the returned success
 * flag. Getters never throw for a missing key; they return a fixed default instead. Some defaults
 * come from other getters, such as the current time or the stored user name. The key strings are
 * the stored format, so renaming one makes values that are already saved unreachable.
 */
package com.belrazo.android.app.database;

import android.preference.PreferenceManager;

import com.belrazo.android.app.J_Application;

public class J_SharePrefrenceManager {

	/**
	 * Whatever is saved here is read back by getUpdateToast, which returns false until the key has
	 * been written once.
	 */
	public static void setUpdateToast(boolean update) {

		PreferenceManager
				.getDefaultSharedPreferences(J_Application.getInstance())
				.edit().putBoolean("UpdateToast", update).commit();
	}

	public static boolean getUpdateToast() {
		boolean updateToast = PreferenceManager.getDefaultSharedPreferences(
				J_Application.getInstance()).getBoolean("UpdateToast", false);
		return updateToast;
	}

	/**
	 * The key "NightModel" is shared with getNightModel, so both methods must keep the same
	 * literal.
	 */
	public static void setNightModel(boolean Night) {

		PreferenceManager
				.getDefaultSharedPreferences(J_Application.getInstance())
				.edit().putBoolean("NightModel", Night).commit();
	}

	public static boolean getNightModel() {
		boolean NightModel = PreferenceManager.getDefaultSharedPreferences(
				J_Application.getInstance()).getBoolean("NightModel", false);
		return NightModel;
	}

	/**
	 * The stored key is "setPushModel", not the method name, and its getter defaults to true, so
	 * push stays on until it is turned off explicitly.
	 */
	public static void setPushModel(boolean push) {
		PreferenceManager
				.getDefaultSharedPreferences(J_Application.getInstance())
				.edit().putBoolean("setPushModel", push).commit();
	}

	public static boolean getPushModel() {
		boolean pushModel = PreferenceManager.getDefaultSharedPreferences(
				J_Application.getInstance()).getBoolean("setPushModel", true);

		return pushModel;
	}

	public static void setChooseCity(boolean chooseCity) {
		PreferenceManager
				.getDefaultSharedPreferences(J_Application.getInstance())
				.edit().putBoolean("chooseCity", chooseCity).commit();
	}

	public static boolean getChooseCity() {
		boolean chooseCity = PreferenceManager.getDefaultSharedPreferences(
				J_Application.getInstance())
				.getBoolean("chooseCity", false);

		return chooseCity;
	}

	/**
	 * Like the push flag, getExit defaults to true when "setExit" has never been written.
	 */
	public static void setExit(boolean exit) {
		PreferenceManager
				.getDefaultSharedPreferences(J_Application.getInstance())
				.edit().putBoolean("setExit", exit).commit();
	}

	public static boolean getExit() {
		boolean setExit = PreferenceManager.getDefaultSharedPreferences(
				J_Application.getInstance()).getBoolean("setExit", true);

		return setExit;
	}

	public static void setCity(String city) {
		PreferenceManager
				.getDefaultSharedPreferences(J_Application.getInstance())
				.edit().putString("City", city).commit();
	}

	/**
	 * Returns a fixed city name when "City" is absent; setCityId writes to a separate key, so the
	 * two values are never kept in sync here.
	 */
	public static String getCity() {
		String city = PreferenceManager.getDefaultSharedPreferences(
				J_Application.getInstance()).getString("City", "深圳市");

		return city;
	}

	/**
	 * Each index gets its own key by string concatenation, for example index 3 is stored under
	 * "LastTime3", so slots with different indexes never overwrite each other.
	 */
	public static void setLastTime(long moduleLastTimeNum, int index) {
		PreferenceManager
				.getDefaultSharedPreferences(J_Application.getInstance())
				.edit().putLong("LastTime" + index, moduleLastTimeNum).commit();
	}

	/**
	 * A missing slot returns System.currentTimeMillis() at the moment of the call, so an elapsed
	 * time computed from an unset slot comes out as about zero.
	 */
	public static long getLastTime(int index) {
		long getLastTime = PreferenceManager.getDefaultSharedPreferences(
				J_Application.getInstance()).getLong("LastTime" + index,
				System.currentTimeMillis());

		return getLastTime;
	}

	public static void setCityId(String cityid) {
		PreferenceManager
				.getDefaultSharedPreferences(J_Application.getInstance())
				.edit().putString("CityID", cityid).commit();
	}

	/**
	 * Defaults to the string "2" when no city ID has been stored.
	 */
	public static String getCityId() {
		String cityId = PreferenceManager.getDefaultSharedPreferences(
				J_Application.getInstance()).getString("CityID", "2");

		return cityId;
	}

	public static void setLogourl(String logoUrl) {
		PreferenceManager
				.getDefaultSharedPreferences(J_Application.getInstance())
				.edit().putString("setLogourl", logoUrl).commit();
	}

	public static String getLogourl() {
		String setLogourl = PreferenceManager.getDefaultSharedPreferences(
				J_Application.getInstance()).getString("setLogourl", "");

		return setLogourl;
	}

	public static void setHeadImagePath(String imagefile) {

		PreferenceManager
				.getDefaultSharedPreferences(J_Application.getInstance())
				.edit().putString("IMAGE_PATH", imagefile).commit();
	}

	/**
	 * Reads the same "IMAGE_PATH" key that setHeadImagePath writes and returns an empty string if
	 * it is unset.
	 */
	public static String getHeadImagePaht() {

		String imagePath = PreferenceManager.getDefaultSharedPreferences(
				J_Application.getInstance()).getString("IMAGE_PATH", "");

		return imagePath;
	}

	public static void setUserName(String username) {
		PreferenceManager
				.getDefaultSharedPreferences(J_Application.getInstance())
				.edit().putString("USERNAME", username).commit();
	}

	public static String getUserName() {
		String stringusername = PreferenceManager
				.getDefaultSharedPreferences(J_Application.getInstance())
				.getString("USERNAME", "");

		return stringusername;
	}

	public static void setPwd(String pwd) {
		PreferenceManager
				.getDefaultSharedPreferences(J_Application.getInstance())
				.edit().putString("pwd", pwd).commit();
	}

	public static String getPwd() {
		String pwd = PreferenceManager
				.getDefaultSharedPreferences(J_Application.getInstance())
				.getString("pwd", "");

		return pwd;
	}

	/**
	 * Per-user values are keyed by the user name plus a fixed suffix, for example "alice" plus
	 * "setMyAccountNicheng". A null user name is concatenated as "null", so it still gets its own
	 * key.
	 */
	public static void setMyAccountNicheng(String username, String nicheng) {
		PreferenceManager
				.getDefaultSharedPreferences(J_Application.getInstance())
				.edit().putString(username + "setMyAccountNicheng", nicheng)
				.commit();
	}

	/**
	 * If no nickname has been saved for this user, it falls back to the global stored user name,
	 * which is itself an empty string when unset.
	 */
	public static String getMyAccountNicheng(String username) {
		String nicheng = PreferenceManager
				.getDefaultSharedPreferences(J_Application.getInstance())
				.getString(username + "setMyAccountNicheng", getUserName());

		return nicheng;
	}
	//jinbi===============================================================================
	public static void setMyAccountJinbi(String username, String jinbi) {
		PreferenceManager
				.getDefaultSharedPreferences(J_Application.getInstance())
				.edit().putString(username + "setMyAccountJinbi", jinbi)
				.commit();
	}

	/**
	 * The value is stored and returned as a String, with "0" as the default, so callers must parse
	 * it themselves to do arithmetic.
	 */
	public static String getMyAccountJinbi(String username) {
		String jinbi = PreferenceManager
				.getDefaultSharedPreferences(J_Application.getInstance())
				.getString(username + "setMyAccountJinbi", "0");

		return jinbi;
	}
	//lvName===============================================================================
	public static void setMyAccountlvName(String username, String lvName) {
		PreferenceManager
				.getDefaultSharedPreferences(J_Application.getInstance())
				.edit().putString(username + "setMyAccountlvName", lvName)
				.commit();
	}

	/**
	 * Also defaults to the string "0" when nothing has been stored for the user.
	 */
	public static String getMyAccountlvName(String username) {
		String lvName = PreferenceManager
				.getDefaultSharedPreferences(J_Application.getInstance())
				.getString(username + "setMyAccountlvName", "0");

		return lvName;
	}
	//Icon===============================================================================
	public static void setMyAccountHeadIcon(String username, String headIcon) {
		PreferenceManager
				.getDefaultSharedPreferences(J_Application.getInstance())
				.edit().putString(username + "setMyAccountHeadIcon", headIcon)
				.commit();
	}

	/**
	 * Defaults to "0" rather than an empty string, so callers that test for an empty value will
	 * not detect a missing icon.
	 */
	public static String getMyAccountHeadIcon(String username) {
		String headIcon = PreferenceManager
				.getDefaultSharedPreferences(J_Application.getInstance())
				.getString(username + "setMyAccountHeadIcon", "0");

		return headIcon;
	}

	public static void setPushTime1(long pushTime1) {
		PreferenceManager
				.getDefaultSharedPreferences(J_Application.getInstance())
				.edit().putLong("setPushTime1", pushTime1).commit();

	}

	/**
	 * The fallback is chained: an unset "setPushTime1" returns getLastTime(0), and if that slot is
	 * also unset the result is the current time.
	 */
	public static long getPushTime1() {

		long pushTime1 = PreferenceManager
				.getDefaultSharedPreferences(J_Application.getInstance())
				.getLong("setPushTime1", getLastTime(0));

		return pushTime1;
	}

	public static void setPhoto(boolean photo) {
		PreferenceManager
				.getDefaultSharedPreferences(J_Application.getInstance())
				.edit().putBoolean("setPhoto", photo).commit();
	}

	/**
	 * Returns false until setPhoto has stored a value under "setPhoto".
	 */
	public static boolean getPhoto() {
		boolean photo = PreferenceManager.getDefaultSharedPreferences(
				J_Application.getInstance())
				.getBoolean("setPhoto", false);

		return photo;
	}

}
