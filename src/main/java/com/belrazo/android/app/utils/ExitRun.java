/*
 * A Runnable whose run kills the current process by its own pid, ending every thread at once.
 */
package com.belrazo.android.app.utils;

/**
 * Posted by MainActivity.exit after the caches and the queue are cleared: ends the app's process.
 */
public class ExitRun implements Runnable {

	@Override
	public void run() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
