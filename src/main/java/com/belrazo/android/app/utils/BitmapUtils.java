/*
 * Reports whether external storage is mounted with read and write access by comparing the state
 * string with MEDIA_MOUNTED.
 */
package com.belrazo.android.app.utils;

import android.os.Environment;

/**
 * Storage check for the image loader.
 */
public class BitmapUtils {

	/**
	 * True when external storage is mounted.
	 */
	public static boolean checkSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
