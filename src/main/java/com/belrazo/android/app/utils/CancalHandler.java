/*
 * Handles each message by logging it and calling cancel on the J_Message carried in its obj field.
 */
package com.belrazo.android.app.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.belrazo.android.app.message.J_Message;

public class CancalHandler extends Handler{
	@Override
	public void handleMessage(Message msg) {
		Log.e("Message----", "Message----");
		((J_Message) msg.obj).cancel();
		super.handleMessage(msg);
	}
}
