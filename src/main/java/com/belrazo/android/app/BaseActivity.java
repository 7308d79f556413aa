/*
 * Gives every screen the same setup: the theme from J_Application, a context field, log and dialog
 * fields, MobclickAgent session calls, and a receiver that closes the screen on the exit
 * broadcast. The receiver lives from onCreate to onDestroy, so one broadcast finishes every screen
 * still alive.
 */
package com.belrazo.android.app;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.belrazo.android.app.utils.LogTools;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of the app's screens: applies the day or night style chosen in J_Application, gives the
 * subclasses their context, log and dialogs, and finishes on the exit broadcast of MainActivity.
 */
public class BaseActivity extends FragmentActivity
{
	public final static String EXIT_ACTION = "com.tftpay.android.app.exit";
	protected Context mContext;
	protected LogTools log = new LogTools();
	protected Dialog mProgressDialog;
	protected Dialog mNoticeDialog;
	private BroadcastReceiver mExitReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The theme has to be set before super.onCreate and before any layout is inflated, or the
		// views take the manifest theme.
		setTheme(J_Application.getInstance().getStyleModel());
		super.onCreate(savedInstanceState);
		mContext = this;
		registerReceiver(mExitReceiver, new IntentFilter(EXIT_ACTION));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Paired with the onPause call to time the screen; subclasses that override onResume or
		// onPause must call super.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		// Registered once in onCreate, so it is unregistered here once; skipping this leaves the
		// receiver registered after the screen is gone.
		unregisterReceiver(mExitReceiver);
		super.onDestroy();
	}
}
