/*
 * Decodes a local image path to a bitmap sampled for 100×100, off the UI thread. A static
 * soft-reference map is shared by every task instance, and clear() empties it. The first path to
 * decode is stored there, and its bitmap is passed to the callback.
 */
package com.belrazo.android.app.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.belrazo.android.app.GetImageActivity;
import com.belrazo.android.app.R;
import com.belrazo.android.app.filecache.FileManager;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LoadImageTask extends AsyncTask<Object, Integer, Bitmap> {

	private String mImageUrl;
	private ImageView mImageView;
	public static Map<String, SoftReference<Bitmap>> drawableMap1 = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	public static void clear() {
		drawableMap1.clear();
	}

	private GetImageActivity.ImageCallBack mImageCallBack;

	public LoadImageTask(GetImageActivity.ImageCallBack mImageCallBack) {
		this.mImageCallBack = mImageCallBack;
	}

	@Override
	protected Bitmap doInBackground(Object... params) {
		Bitmap drawable = null;
		// execute must be passed the path string first, then the ImageView.
		mImageUrl = (String) params[0];
		mImageView = (ImageView) params[1];
		if (mImageUrl == null || "".equals(mImageUrl)) {
			return drawable;
		}

		if (drawableMap1 != null && drawableMap1.containsKey(mImageUrl)) {
			SoftReference<Bitmap> softReference = drawableMap1.get(mImageUrl);
			drawable = softReference.get();
			if (drawable != null) {
				return drawable;
			}
			// A cleared soft reference is removed before the decode, so the entry can be refilled.
			drawableMap1.remove(mImageUrl);
		}

		drawable = FileManager.decodeSampledBitmapFromResource(mImageUrl, 100,
				100);
		return drawable;
	}

	protected void onPostExecute(Bitmap result) {
		if (mImageUrl != null) {
			if (result != null) {
				// An existing entry is kept. The callback still gets this task's bitmap, and a
				// null result shows the placeholder image instead.
				if (!drawableMap1.containsKey(mImageUrl)) {
					drawableMap1.put(mImageUrl, new SoftReference<Bitmap>(
							result));
				}
				mImageCallBack.callBack(mImageUrl, result);
			} else {
				if (mImageView != null) {
					mImageView.setImageResource(R.drawable.friends_sends_pictures_no);
				}
			}
		}
		super.onPostExecute(result);
	}

}
