/*
 * Loads one list image in the background: first from the disk cache under FileManager.IMAGE_PATH,
 * then, when online, by HTTP GET. A download is saved to disk and decoded at the same 100×80 size.
 * onPostExecute puts each non-null result into the application memory cache and passes it to the
 * adapter callback.
 */
package com.belrazo.android.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.belrazo.android.app.J_Application;
import com.belrazo.android.app.R;
import com.belrazo.android.app.adapter.MainMessageAdapter;
import com.belrazo.android.app.filecache.FileManager;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MainListDrawableDownloadTask extends
		AsyncTask<Object, Integer, Bitmap> {

	private String mImageUrl;
	private ImageView mImageView;

	private MainMessageAdapter.MainListCallBack mMainListCallBack;

	public MainListDrawableDownloadTask(MainMessageAdapter.MainListCallBack mMainListCallBack) {
		this.mMainListCallBack = mMainListCallBack;
	}

	/**
	 * Static, so it is decoded once when the class loads and shared by all tasks as the fallback
	 * image.
	 */
	public static Bitmap defaultBitmap = BitmapFactory.decodeResource(J_Application
			.getInstance().getResources(),
			R.drawable.base_list_default_icon);

	@Override
	protected Bitmap doInBackground(Object... params) {
		Bitmap drawable = null;
		mImageUrl = (String) params[0];
		mImageView = (ImageView) params[1];
		if (mImageUrl == null || "".equals(mImageUrl)) {
			return drawable;
		}

		drawable = FileManager.decodeSampledBitmapFromResource(
				FileManager.IMAGE_PATH + FileManager.getBitmapName(mImageUrl),
				100, 80);

		// The network is tried only after a disk miss; a miss while offline yields null.
		if (drawable == null) {
			boolean isConnect = Utils.isConnect(J_Application.getInstance());
			if (!isConnect) {
				drawable = null;
			} else {
				if (!mImageUrl.startsWith("http://")
						|| mImageUrl.contains("../")) {
					drawable = null;// 先设置为空
				} else {
					HttpGet httpRequest = new HttpGet(mImageUrl);
					HttpClient httpclient = new DefaultHttpClient();
					try {
						HttpResponse response = httpclient.execute(httpRequest);
						if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							HttpEntity entity = response.getEntity();
							InputStream is = entity.getContent();
							String path = FileManager.saveInputStreamToSdCard(
									is, FileManager.IMAGE_PATH,
									FileManager.getBitmapName(mImageUrl));
							// Decodes the saved file at 100×80 so the result matches a disk-cache
							// hit; a file that does not decode gives defaultBitmap.
							if (path != null) {
								drawable = FileManager
										.decodeSampledBitmapFromResource(path,
												100, 80);
								return drawable != null ? drawable : defaultBitmap;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Runs on every exit, including the early return, so each task frees its
						// own client's connections.
						httpclient.getConnectionManager().shutdown();
					}
					// Any failed fetch, whether a non-200 status, an exception or a null save
					// path, falls back to defaultBitmap rather than null.
					if (drawable == null) {
						drawable = defaultBitmap;
					}
				}
			}
		}

		return drawable;
	}

	protected void onPostExecute(Bitmap result) {
		if (mImageUrl != null) {
			if (result != null) {
				J_Application.getInstance()
						.addBitmapToMemoryCache(mImageUrl, result);
				mMainListCallBack.callBack(mImageUrl, result);
			} else {
				// A null result comes only from an empty URL, offline or a rejected URL. The
				// placeholder is set only when "/small/" appears after index 0, otherwise the view
				// is left unchanged.
				if (mImageUrl.indexOf("/small/") > 0) {
					mImageView.setImageResource(R.drawable.base_list_default_icon);
				}
			}
		}
		super.onPostExecute(result);
	}

}
