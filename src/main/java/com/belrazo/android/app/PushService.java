/*
 * Polls the server for push alerts on a one-minute loop that starts in onCreate and stops in
 * onDestroy. Each round sends a new PushMessage from the main thread and schedules the next round.
 * Replies arrive in onCallback, which opens the dialog only for an alert newer than the stored
 * time.
 */
package com.belrazo.android.app;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.belrazo.android.app.database.J_SharePrefrenceManager;
import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.J_Message;
import com.belrazo.android.app.message.PushMessage;
import com.belrazo.android.app.model.HeadLinesModel;

/**
 * 推送服务: asks the server for the latest push alert once a minute while it runs, and opens
 * PushDialogActivity for an alert newer than the last one shown (pref setPushTime1).
 */
public class PushService extends Service implements J_MessageCallback {

	private static final long POLL_TIME = 60 * 1000;

	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Holds only the latest request, so onDestroy can cancel the one still pending.
	 */
	private PushMessage mPushMessage;

	private Runnable mPoll = new Runnable() {
		@Override
		public void run() {
			mPushMessage = new PushMessage(PushService.this);
			mPushMessage.sop = "push";
			mPushMessage.sac = "list";
			mPushMessage.deliver();
			// Rescheduled whatever the reply, so polling runs every 60 seconds until
			// removeCallbacks in onDestroy.
			mHandler.postDelayed(this, POLL_TIME);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Runs once per service instance, so repeated startService calls start no second loop.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		mHandler.post(mPoll);
	}

	@Override
	public void onDestroy() {
		mHandler.removeCallbacks(mPoll);
		if (mPushMessage != null) {
			mPushMessage.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Runs on the J_SocketTask thread. push_time is compared as a number (milliseconds, like the
	 * pref's default); a non-numeric one throws and J_SocketTask logs it.
	 */
	@Override
	public boolean onCallback(J_Message msg) {
		HeadLinesModel model = ((PushMessage) msg).mHeadLinesModel;
		// Acts only when the error code is exactly that string and the reply carries a model.
		if ("0000000000".equals(msg.getErrorcode()) && model != null) {
			long time = Long.parseLong(model.push_time);
			// Example: with 1000 stored and push_time "2000", the dialog shows and 2000 is stored;
			// a later poll returning 2000 again shows nothing, since 2000 is not greater than
			// 2000.
			if (time > J_SharePrefrenceManager.getPushTime1()) {
				J_SharePrefrenceManager.setPushTime1(time);
				Intent intent = new Intent(this, PushDialogActivity.class);
				intent.putExtra("HeadLinesModel", model);
				// Starting an activity from a service context needs a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}
		return false;
	}
}
