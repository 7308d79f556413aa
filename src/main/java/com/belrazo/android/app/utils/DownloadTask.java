/*
 * Downloads one file over HTTP on a background thread into the app cache directory and reports to
 * the Handler given at construction. doInBackground streams the body to disk. It first posts the
 * total length, then cumulative byte counts through onProgressUpdate, and polls a cancel flag held
 * by J_Application. onPostExecute sends a success or failure message based on isSuccess.
 */
package com.belrazo.android.app.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.belrazo.android.app.J_Application;
import com.belrazo.android.app.widght.fragment.RightFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadTask extends AsyncTask<String, Integer, String> {
	/**
	 * Starts true and is only ever cleared, by an exception, a non-200 status or a cancel; read in
	 * onPostExecute.
	 */
	private boolean isSuccess = true;
	private boolean isCancel = false;
	private Context context ;
	private Handler mHandler;
	private String mUrl;
	public DownloadTask(Context context, Handler handler) {
		this.context = context;
		this.mHandler = handler;
	}
	
	@Override
	protected String doInBackground(String... params) {
		// The first execute argument is the URL, kept so onPostExecute can compare the returned
		// value with it.
		mUrl = params[0];
		Log.e("OOO", "KKK" + mUrl);
		HttpGet httpRequest = new HttpGet(mUrl);
		HttpClient client = new DefaultHttpClient();
		String fileUrl = null;
		InputStream is = null;
		OutputStream os = null;
		try {
			HttpResponse response = client.execute(httpRequest);
			// Any status other than 200 becomes an exception, so the catch below marks the
			// download failed.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				throw new IOException("HTTP " + response.getStatusLine().getStatusCode());
			}
			HttpEntity entity = response.getEntity();
			long length =entity.getContentLength();
			// handler messages: 2 = content length, 3 = progress, 4 = finished, 5 = failed or cancelled
			mHandler.obtainMessage(RightFragment.UPDATE_PROGRESS_INIT, length).sendToTarget();
			Log.e("length--", "length---"+length);
			is = entity.getContent();
			int len = 0;
			byte[] b = new byte[1024];
			// Every download uses the same file name, and FileOutputStream truncates an existing
			// file.
			fileUrl = context.getCacheDir().getAbsolutePath()+"/housenews.apk";
			File file = new File(fileUrl);
			file.createNewFile();
			os = new FileOutputStream(file);
			int downloaded = 0;
			while ((len = is.read(b)) != -1) {
				isCancel = J_Application.getInstance().isCancelDownload();
				if (isCancel) {
					// The shared flag is reset so a later download is not stopped by the same
					// request.
					J_Application.getInstance().setCancelDownload(false);
					isSuccess = false;
					break;
				}
				os.write(b, 0, len);
				// Running total: after reads of 1024, 1024 and 500 bytes it is 2548.
				downloaded = downloaded + len;
				publishProgress(downloaded);
			}
		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = false;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
			}
		}
		return mUrl;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(String result) {
		// doInBackground always returns mUrl, so the message is chosen by isSuccess.
		if (result.equals(mUrl) && isSuccess) {
			mHandler.obtainMessage(RightFragment.UPDATE_PROGRESS_STARTPACAGE).sendToTarget();
		}else {
			mHandler.obtainMessage(RightFragment.UPDATE_PROGRESS_UPDTE_FAIL).sendToTarget();
		}
		super.onPostExecute(result);
	}
 
	@Override
	protected void onProgressUpdate(final Integer... progress) {
		Message m = new Message();
		m.what = RightFragment.UPDATE_PROGRESS_SETPROGRESS;
		m.obj = progress[0];
		mHandler.sendMessage(m);
		super.onProgressUpdate(progress);
	}
}
