/*
 * Thin wrapper over android.util.Log with one fixed tag for every line.
 */
package com.belrazo.android.app.utils;

import android.util.Log;

/**
 * Writes the app's log lines to android.util.Log under one tag. It holds no state, so one
 * instance may be shared by any thread.
 */
public class LogTools {

	private static final String TAG = "HouseApp";

	public void i(String msg) {
		// String.valueOf turns a null message into the text null, so Log never receives a null
		// message.
		Log.i(TAG, String.valueOf(msg));
	}

	public void e(Throwable e) {
		Log.e(TAG, String.valueOf(e), e);
	}
}
