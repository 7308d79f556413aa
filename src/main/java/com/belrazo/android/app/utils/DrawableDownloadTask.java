/*
 * Loads a bitmap for an image URL and shows it in an ImageView. It checks a static in-memory map
 * first, then the file cache, then the network. A downloaded image is saved through FileManager
 * and decoded from the saved path. onPostExecute sets the bitmap on the view and records it in the
 * map, which every task shares until clear() empties it.
 */
package com.belrazo.android.app.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.belrazo.android.app.J_Application;
import com.belrazo.android.app.R;
import com.belrazo.android.app.filecache.FileManager;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DrawableDownloadTask extends  AsyncTask<Object, Integer, Bitmap> {
	/**
	 * Keyed by URL, with no size limit; entries leave only by the null check below or clear().
	 */
	public static Map<String,Bitmap> drawableMap = new HashMap<String,Bitmap>();
	private ImageView mImageView;
	private String mImageUrl;
	
	@Override
	protected Bitmap doInBackground(Object... params) {
		// Callers must pass the URL string and then the target ImageView, or these casts fail.
		mImageUrl = (String) params[0];
		mImageView = (ImageView) params[1];
		Bitmap bitmap = null;
		if(mImageUrl == null || "".equals(mImageUrl)){
			return bitmap;
		}
		
		if(drawableMap != null && drawableMap.containsKey(mImageUrl)){
			bitmap = drawableMap.get(mImageUrl);
			if(bitmap != null){
				return bitmap;
			}else{
				// A key mapped to null is dropped so the lookup falls through to the file cache.
				drawableMap.remove(mImageUrl);
			}
		}
		
		// Non-http values are read directly as local file paths.
		if(mImageUrl.startsWith("http://")){
			String mbitmapName = FileManager.getBitmapName(mImageUrl);
			bitmap = FileManager.getBitmap(FileManager.IMAGE_PATH,mbitmapName);
		}else {
			bitmap = FileManager.getBitmap(mImageUrl);
		}
		
		if(bitmap != null){
			return bitmap;
		}
		
		boolean isConnect = Utils.isConnect(J_Application.getInstance());
		if (!isConnect) {
			return bitmap;
		}
		
		// Only http URLs without "../" are fetched; https URLs and local paths stop here with
		// null.
		if(!mImageUrl.startsWith("http://") || mImageUrl.contains("../")){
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
				String bitmapName = FileManager.getBitmapName(mImageUrl);
				String filePath = FileManager.saveInputStreamToSdCard(is,FileManager.IMAGE_PATH,bitmapName);
				if(filePath != null){
					bitmap = FileManager.getBitmap(filePath);
					return bitmap;
				}
			 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if(mImageUrl != null){
			if(bitmap != null){
				// indexOf > 0 needs the text after the first character; only advspecial images go
				// to the background.
				if(mImageUrl.indexOf("header/") > 0){
					mImageView.setImageBitmap(bitmap);
				}else if(mImageUrl.indexOf("advspecial") > 0){
					mImageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}else{
					mImageView.setImageBitmap(bitmap);
				}
				
				
				// The first bitmap stored for a URL is kept.
				if(!drawableMap.containsKey(mImageUrl)){
					drawableMap.put(mImageUrl, bitmap);
				}
			 
			}else{
				
				if(mImageUrl.indexOf("/small/") > 0){
					mImageView.setImageResource(R.drawable.base_list_default_icon); 
				}
			}
		}
		
		super.onPostExecute(bitmap);
		
	}
	
	public static void clear() {
		drawableMap.clear();
	}
}
