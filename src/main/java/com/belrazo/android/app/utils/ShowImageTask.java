/*
 * Prepares a picked local image: it scales it within 620×620 using the angle from
 * readPictureDegree. It saves the result as "bl" plus the image name under FileManager.IMAGE_PATH
 * and decodes a 60×60 thumbnail. onPostExecute sets the thumbnail as the ImageView background and
 * passes the saved path to the activity callback.
 */
package com.belrazo.android.app.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.belrazo.android.app.Baoliao_Activity;
import com.belrazo.android.app.R;
import com.belrazo.android.app.filecache.FileManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ShowImageTask extends AsyncTask<Object, Integer, Bitmap> {

	private String mImageUrl;
	private String newPath;
	private ImageView mImageView;
	/**
	 * Mixed-type static map: the source path maps to the thumbnail Bitmap, and "url" plus the path
	 * maps to the saved file's path String.
	 */
	public static Map<String, Object> drawableMapShowImage = new HashMap<String, Object>();

	private Baoliao_Activity.ShowImageCallback mShowImageCallback;

	public ShowImageTask(Baoliao_Activity.ShowImageCallback mShowImageCallback) {
		super();
		this.mShowImageCallback = mShowImageCallback;
	}

	@Override
	protected Bitmap doInBackground(Object... params) {
		Bitmap drawable = null;
		mImageUrl = (String) params[0];
		mImageView = (ImageView) params[1];
		if (mImageUrl == null || "".equals(mImageUrl)) {
			return drawable;
		}

		// 按图片旋转角度缩放
		ByteArrayInputStream is = FileManager.scaleImg(
			FileManager.getBitmapBaoliao(mImageUrl), 620, 620,
			FileManager.readPictureDegree(mImageUrl));
		// A null stream from scaleImg gives a null result, so the view gets the placeholder
		// background.
		if(is != null){
			newPath = FileManager.saveInputStreamToSdCard(
				is, FileManager.IMAGE_PATH,
				"bl"+FileManager.getBitmapName(mImageUrl));
			drawable = FileManager.decodeSampledBitmapFromResource(
			newPath, 60,
			60);
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			drawable = null;
		}

		return drawable;
	}

	protected void onPostExecute(Bitmap result) {
		if (mImageUrl != null) {
			if (result != null) {
				// Only the first result for a path is stored; a later one is still shown and
				// reported but not cached.
				if (!drawableMapShowImage.containsKey(mImageUrl)) {
					drawableMapShowImage.put(mImageUrl, result);
					drawableMapShowImage.put("url" + mImageUrl, newPath);
				}
				mImageView.setBackgroundDrawable(new BitmapDrawable(result));
				// The callback gets the path of the saved, scaled copy, not the original path.
				mShowImageCallback.callBack(newPath);
			} else {
				if (mImageView != null) {
					mImageView.setBackgroundResource(R.drawable.friends_sends_pictures_no);
				}
			}
		}
		super.onPostExecute(result);
	}

}
