/*
 * Static helpers: a dp-to-pixel conversion and a chmod shell call whose failures are only printed.
 */
package com.belrazo.android.app.utils;

import android.content.Context;

/**
 * Unit conversion and file mode helpers.
 */
public class HelperTools {

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
		// 0.5 = 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Runs chmod on path, for example to make a downloaded APK in the private cache readable by
	 * the installer. Waits for the command to end.
	 */
	public static void chmod(String mode, String path) {
		try {
			Runtime.getRuntime().exec(new String[] { "chmod", mode, path }).waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
