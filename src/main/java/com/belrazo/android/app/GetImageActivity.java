/*
 * Builds an image-folder grid from a MediaStore query of external images sorted by modification
 * date, newest first. getColumnData takes each image's parent folder name and groups paths only
 * for folders named "Camera", so listMap holds at most one entry, a map with the folder name under
 * "key" and its path list under "value". ImageAdapter shows each entry's name, image count and
 * first image. The thumbnail comes from LoadImageTask's drawableMap1 cache or from a new task that
 * writes back through ImageCallBack. Tapping an entry opens ImageActivity with that entry's path
 * list and folder name.
 */
package com.belrazo.android.app;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrazo.android.app.utils.LoadImageTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetImageActivity extends BaseActivity implements OnItemClickListener {

	public Bitmap bitmap;
	public Bitmap newBit;
	/**
	 * exit() casts this to GetImageActivity and finishes it, so it may only be called after
	 * onCreate has stored an instance here.
	 */
	private static Context context;
	private static final String TAG = "Fileimage";
	/**
	 * Maps a folder name to its path list; the same list objects are placed in listMap, so adding
	 * a path through either one updates both.
	 */
	HashMap<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
	private List<HashMap<String, Object>> listMap;
	private GridView mGridView;
	private ImageAdapter adapter;
	private List<ImageView> imageViews = null;
	private HashMap<String, String> mapsd;
	HashMap<String, Object> hashMap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_get_image);
		context = this;
		mGridView = (GridView) findViewById(R.id.grad);
		listMap = new ArrayList<HashMap<String, Object>>();
		Uri uri = Media.EXTERNAL_CONTENT_URI; // 获取照片以及照片目录
		ContentResolver contentResolver = context.getContentResolver();
		String[] projection = { Media._ID, Media.DISPLAY_NAME, Media.DATA, Media.SIZE };
		String[] selectionArgs = { "image/jpeg" };
		String sortOrder = Media.DATE_MODIFIED + " desc";
		// No selection is passed, so every external image is returned, newest first, and each
		// group's list keeps that order.
		Cursor cursor = contentResolver.query(uri, projection, null, null, sortOrder);
		getColumnData(cursor);
		cursor.close();
		// The adapter keeps this same listMap, so positions in the grid match positions used in
		// onItemClick.
		adapter = new ImageAdapter(this,listMap);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public static void exit() {
		((GetImageActivity) context).finish();
	}

	private void getColumnData(Cursor cur) {
		// An empty cursor makes moveToFirst return false, leaving listMap empty and the grid
		// blank.
		if (cur.moveToFirst()) {
			int _id;

			String image_path;

			int _idColumn = cur.getColumnIndex(Media._ID);
			int dataColumn = cur.getColumnIndex(Media.DATA);
			do {
				// Get the field values
				_id = cur.getInt(_idColumn);

				image_path = cur.getString(dataColumn);

				// the folder name is the last segment of the image's parent path
				int end = image_path.lastIndexOf("/");
				int sta;
				String pth = image_path.substring(0, end);
				sta = pth.lastIndexOf("/");
				String name = pth.substring(sta + 1);
				ArrayList<String> list = map.get(name);
				// Any folder not named exactly "Camera" is skipped, so only one group is ever
				// created, the first time a Camera image is seen.
				if("Camera".equals(name)){
					// 判断list是否为空
					if (list == null) {
						HashMap<String, Object> hashMap = new HashMap<String, Object>();
						list = new ArrayList<String>();
						map.put(name, list);
						hashMap.put("key", name);
						hashMap.put("value", list);
						listMap.add(hashMap);
					}
					list.add(image_path);
				}
			} while (cur.moveToNext());
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HashMap<String, Object> childMap = listMap.get(position);
		ArrayList<String> list = (ArrayList<String>) childMap.get("value");
		Intent intent = new Intent(this,ImageActivity.class);
		// The whole path list travels as a string ArrayList extra, and the folder name goes under
		// "Title".
		intent.putStringArrayListExtra("List", list);
		intent.putExtra("Title",(String)childMap.get("key"));
		startActivity(intent);	
	}

	class ImageAdapter extends BaseAdapter {
		List<HashMap<String, Object>> listMap;
		
		public ImageAdapter(Context mContext,List<HashMap<String, Object>> listMap) {
			this.listMap = listMap;
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return listMap.size();
		}

		@Override
		public Object getItem(int position) {
			return listMap.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final HashMap<String, Object> childMap = listMap.get(position);
			ViewHolder mViewHolder;
			
			// A new row inflates the layout once and caches its three views in a ViewHolder tag;
			// recycled rows reuse those references.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.imageitem, null);
				mViewHolder = new ViewHolder();
				mViewHolder.textid = (TextView) convertView
						.findViewById(R.id.textid);
				mViewHolder.textView = (TextView) convertView
						.findViewById(R.id.textView);
				mViewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.ItemImage);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();

			}
			
			String name = (String) childMap.get("key");
			mViewHolder.textView.setText(name);
			ArrayList<String> list = (ArrayList<String>) childMap.get("value");
			if (list != null) {
				mViewHolder.textid.setText(list.size() + "");
				if (list.size() > 0) {
					// Because of the query's sort order, the first path is the most recently
					// modified image in the group.
					final String path = list.get(0);
					if(!LoadImageTask.drawableMap1.containsKey(path)){
						// Tagging the view with the path lets the callback find it with
						// findViewWithTag; a recycled row that now carries a different tag is not
						// updated with a stale bitmap.
						mViewHolder.imageView.setTag(path);
						mViewHolder.imageView
								.setImageResource(R.drawable.friends_sends_pictures_no);
						LoadImageTask mDownloadTask = new LoadImageTask(
								new ImageCallBack() {
									@Override
									public void callBack(final String url,
											final Bitmap bitmap) {
										
										ImageView mImageView = (ImageView) mGridView
												.findViewWithTag(url);
										if (mImageView != null) {
											mImageView.setImageBitmap(bitmap);
											// Clearing the tag after the bitmap is set stops later
											// lookups for the same path from matching this view.
											mImageView.setTag("");
										}
									}
								});
						mDownloadTask.execute(path,
								mViewHolder.imageView);
					}else{
						// Cache entries are references whose get() can return null once the bitmap
						// is gone; in that case the entry is removed and the image is loaded again
						// the same way as an uncached path.
						Bitmap bitmap = LoadImageTask.drawableMap1.get(path).get();
						if(bitmap != null){
							mViewHolder.imageView.setImageBitmap(bitmap);
						}else{
							LoadImageTask.drawableMap1.remove(path);
							mViewHolder.imageView.setTag(path);
							mViewHolder.imageView
									.setImageResource(R.drawable.friends_sends_pictures_no);
							LoadImageTask mDownloadTask = new LoadImageTask(
									new ImageCallBack() {
										@Override
										public void callBack(final String url,
												final Bitmap bitmap) {
											
											ImageView mImageView = (ImageView) mGridView
													.findViewWithTag(url);
											if (mImageView != null) {
												mImageView.setImageBitmap(bitmap);
												mImageView.setTag("");
											}
										}
									});
							mDownloadTask.execute(path,
									mViewHolder.imageView);
						}
					}
				}
			}

			return convertView;
		}

		/**
		 * Holds one row's child views so getView avoids repeated findViewById calls on recycled
		 * rows.
		 */
		class ViewHolder {
			TextView textid;
			TextView textView;
			ImageView imageView;
		}

		private LayoutInflater inflater;
	}

	/**
	 * Receives the path and bitmap of a finished load; getView's implementations apply the bitmap
	 * only to a view in the grid that is still tagged with that path.
	 */
	public interface ImageCallBack {
		public void callBack(String url, Bitmap bitmap);
	}
}
