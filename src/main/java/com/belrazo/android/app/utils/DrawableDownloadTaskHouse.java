/*
 * Loads a downsampled bitmap for a list image by trying the file cache and then the network. It
 * hands the result to the application memory cache and a MainListCallBack rather than setting the
 * view itself. Files are decoded with decodeSampledBitmapFromResource using 100 and 80, both on a
 * cache hit and after a download is saved.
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
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DrawableDownloadTaskHouse extends  AsyncTask<Object, Integer, Bitmap> {
	/**
	 * Decoded once when the class loads, so J_Application must already have an instance.
	 */
	public static Bitmap defaultHouseBitmap = BitmapFactory.decodeResource(J_Application.getInstance().getResources(), R.drawable.base_article_smallimage);
	private ImageView mImageView;
	private String mImageUrl;
	private MainMessageAdapter.MainListCallBack mMainListCallBack;
	public DrawableDownloadTaskHouse(MainMessageAdapter.MainListCallBack mainListCallBack) {
		this.mMainListCallBack = mainListCallBack;
	}
	@Override
	protected Bitmap doInBackground(Object... params) {
		mImageUrl = (String) params[0];
		mImageView = (ImageView) params[1];
		Bitmap bitmap = null;
		if(mImageUrl == null || "".equals(mImageUrl)){
			return bitmap;
		}
		
		// The same derived name locates the cached file here and names the saved file below.
		String bitmapName = FileManager.getBitmapName(mImageUrl);
		String filePath = FileManager.IMAGE_PATH+bitmapName;
		bitmap = FileManager.decodeSampledBitmapFromResource(filePath,100,80);
		if (bitmap != null) {
			return bitmap;
		}
		
		boolean isConnect = Utils.isConnect(J_Application.getInstance());
		if (!isConnect) {
			return bitmap;
		}
		
		// Non-http URLs and those containing "../" return null without a request.
		if(!mImageUrl.startsWith("http://") ||mImageUrl.contains("../")){
			return bitmap;
		}
		
		// HttpGet 对象
		HttpGet httpRequest = new HttpGet(mImageUrl);
		HttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(httpRequest);
			if ((response.getStatusLine().getStatusCode()) == 200) {
				HttpEntity entity = response.getEntity();
				InputStream is = entity.getContent();
				filePath = FileManager.saveInputStreamToSdCard(is,FileManager.IMAGE_PATH,bitmapName);
				if(filePath != null){
					bitmap = FileManager.decodeSampledBitmapFromResource(filePath,100,80);
					return bitmap;
				}
			 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failed request or save yields the default image, which onPostExecute then caches under
		// this URL and passes to the callback.
		return defaultHouseBitmap;
	}
	
	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if(mImageUrl != null){
			if(bitmap != null){
				J_Application.getInstance().addBitmapToMemoryCache(mImageUrl, bitmap);
				mMainListCallBack.callBack(mImageUrl, bitmap);
			}else{
				// A null result leaves the view unchanged unless the URL contains "/small/" after
				// its first character.
				if(mImageUrl.indexOf("/small/") > 0){
					mImageView.setImageResource(R.drawable.base_article_smallimage); 
				}
			}
		}
		
		super.onPostExecute(bitmap);
	}
	
}
