/*
 * Checks connectivity through ConnectivityManager and treats a missing service or a missing active
 * network as offline.
 */
package com.belrazo.android.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state check used before every request and image download.
 */
public class Utils {

	/**
	 * True when the active network is connected.
	 */
	public static boolean isConnect(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getSystemService can return null, so the manager is checked before asking it for the
		// active network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
