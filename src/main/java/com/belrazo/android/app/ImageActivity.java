/*
 * Lets the user pick up to three photos from the Camera folder. onCreate queries MediaStore for
 * images newest first, and getColumnData keeps those whose parent folder is named Camera, grouped
 * into listMap. The grid shows that group through ImageAdapter, which loads thumbnails with
 * LoadImageTask and matches each result to its cell by a path tag. Selections are added to and
 * removed from pathList, the list obtained from J_Application, in place; its size drives the
 * confirm button and counter. The confirm button only closes the screen.
 */
package com.belrazo.android.app;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrazo.android.app.utils.LoadImageTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageActivity extends BaseActivity implements  AdapterView.OnItemClickListener,View.OnClickListener{

	private static final String TAG = "Fileimage";
	private GridView mGridView;
	/**
	 * Each entry maps "key" to a folder name and "value" to that folder's path list; only Camera
	 * is added, so it holds at most one entry.
	 */
	private List<HashMap<String, Object>> listMap;
	private Button imageSure;
	/**
	 * Selected image paths, changed in place by the tick listeners; at most three after any tap.
	 */
	private List<String> pathList;
	private List<String> list;
	private String titleName;
	private TextView textTitle;
	/**
	 * Folder name to path list, sharing the same list objects as listMap, so adding through this
	 * map also fills listMap.
	 */
	HashMap<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
	private TextView numberMark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, as Android rejects window features requested afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.item_image_from_xc);
		
		mGridView = (GridView) findViewById(R.id.child_grid);
		textTitle = (TextView)findViewById(R.id.titleName);
		titleName = getIntent().getStringExtra("Title");
		if(titleName != null && !"".equals(titleName)){
			textTitle.setText(titleName);
		}
		pathList= J_Application.getInstance().getmList();
		imageSure = (Button)findViewById(R.id.sure_image);
		numberMark = (TextView)findViewById(R.id.number);
		// Disabled until a selection exists; getView and the tick listener re-enable it.
		imageSure.setEnabled(false);
		imageSure.setOnClickListener(this);
		listMap = new ArrayList<HashMap<String, Object>>();
		Uri mImageUri = Media.EXTERNAL_CONTENT_URI;
		ContentResolver mContentResolver = getContentResolver();
		// Sorted by date_modified descending so the newest photos come first.
		Cursor cur = mContentResolver.query(mImageUri, new String[] {
				Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
				Media.DATA, Media.SIZE }, null, null,
				"date_modified desc");
		getColumnData(cur);
		cur.close();
		// With no Camera images an empty list is used, giving the grid zero items.
		if (listMap.size() > 0) {
			list = (ArrayList<String>) listMap.get(0).get("value");
		} else {
			list = new ArrayList<String>();
		}
		ImageAdapter adapter = new ImageAdapter(this,list);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(this);
	
	}
	
	// 只收集 Camera 目录下的图片
	private void getColumnData(Cursor cur) {
		// An empty cursor fails moveToFirst and adds nothing.
		if (cur.moveToFirst()) {
			int _idColumn = cur.getColumnIndex(Media._ID);
			int _id;
			int dataColumn = cur.getColumnIndex(Media.DATA);
			do {
				_id = cur.getInt(_idColumn);
				String image_path = cur.getString(dataColumn);
				// For /storage/DCIM/Camera/a.jpg, folderPath is /storage/DCIM/Camera and
				// folderName is Camera.
				String folderPath = image_path.substring(0,image_path.lastIndexOf("/"));
				String folderName = folderPath.substring(folderPath.lastIndexOf("/") + 1);
				ArrayList<String> list = map.get(folderName);
				if("Camera".equals(folderName)){
				if (list == null) {
					HashMap<String, Object> child = new HashMap<String, Object>();
					list = new ArrayList<String>();
					map.put(folderName, list);
					child.put("key", folderName);
					child.put("value", list);
					listMap.add(child);
				}
				list.add(image_path);
				}
			} while (cur.moveToNext());
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	@Override
	public void onClick(View v) {
		// Only the confirm button is registered here; finishing leaves the selections in pathList.
		finish();
	}

	class ImageAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		List<String> list;

		public ImageAdapter(Context mContext, List<String> list) {
			super();
			this.list = list;
			this.inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);

		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0; the grid's click handler does not use it.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the holder stored in a recycled view's tag instead of looking the children up
			// again.
			ViewHolder mViewHolder = null;
			final String path = list.get(position);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.imageitem1, null);
				mViewHolder = new ViewHolder();
				mViewHolder.mark = (ImageView) convertView.findViewById(R.id.mark);
				mViewHolder.imageView = (ImageView) convertView.findViewById(R.id.ItemImage);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			// drawableMap1 caches loaded bitmaps by path; a cached entry whose get() returns null
			// is removed and reloaded like a missing one.
			if (!LoadImageTask.drawableMap1.containsKey(path)) {
				// Tagging with the path lets the callback's findViewWithTag reach this cell only
				// while it still shows that path.
				mViewHolder.imageView.setTag(path);
				mViewHolder.imageView.setImageResource(R.drawable.friends_sends_pictures_no);
				LoadImageTask mDownloadTask = new LoadImageTask(new GetImageActivity.ImageCallBack() {
					@Override
					public void callBack(String key, Bitmap bitmap) {
						ImageView mImageView = (ImageView) mGridView.findViewWithTag(key);
						if (mImageView != null) {
							mImageView.setImageBitmap(bitmap);
							// Clearing the tag stops a later callback for the same key from
							// matching this view again.
							mImageView.setTag("");
						}
					}
				});
				mDownloadTask.execute(path, mViewHolder.imageView);
			} else {
				Bitmap bitmap = LoadImageTask.drawableMap1.get(path).get();
				if (bitmap != null) {
					mViewHolder.imageView.setImageBitmap(bitmap);
					// A recycled cell may still carry the path of a pending load; clearing it keeps
					// that load's callback from finding this view.
					mViewHolder.imageView.setTag("");
				} else {
					LoadImageTask.drawableMap1.remove(path);
					mViewHolder.imageView.setTag(path);
					mViewHolder.imageView.setImageResource(R.drawable.friends_sends_pictures_no);
					LoadImageTask mDownloadTask = new LoadImageTask(new GetImageActivity.ImageCallBack() {
						@Override
						public void callBack(String key, Bitmap bitmap) {
							ImageView mImageView = (ImageView) mGridView.findViewWithTag(key);
							if (mImageView != null) {
								mImageView.setImageBitmap(bitmap);
								mImageView.setTag("");
							}
						}
					});
					mDownloadTask.execute(path, mViewHolder.imageView);
				}
			}

			// Re-syncs the button and counter on each bind, since pathList can hold selections
			// made before this screen opened.
			if (pathList.size() > 0) {
				imageSure.setEnabled(true);
				numberMark.setVisibility(View.VISIBLE);
				numberMark.setText(String.valueOf(pathList.size()));
			} else {
				imageSure.setEnabled(false);
				numberMark.setVisibility(View.GONE);
			}

			// The tick follows pathList, so a reused cell or an earlier selection shows its own state.
			if (pathList.contains(path)) {
				mViewHolder.mark.setImageResource(R.drawable.friends_sends_pictures_select_icon_selected);
			} else {
				mViewHolder.mark.setImageResource(R.drawable.friends_sends_pictures_select_icon_unselected);
			}

			mViewHolder.mark.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ImageView mark = (ImageView) v;

					// With three already selected, adding a fourth makes the size 4, so the toast
					// shows and the path is removed again, keeping the cap at three.
					if (!pathList.contains(path)) {
						pathList.add(path);
						if (pathList.size() > 3) {
							Toast.makeText(ImageActivity.this, "最多选择三张图片", Toast.LENGTH_LONG).show();
							pathList.remove(path);
						}else{
							mark.setImageResource(R.drawable.friends_sends_pictures_select_icon_selected);
						}
					} else if (pathList.contains(path)) {
						pathList.remove(path);
						mark.setImageResource(R.drawable.friends_sends_pictures_select_icon_unselected);
					}
					// Recounts after either branch so the button and counter match pathList.
					int length = pathList.size();
					if (length > 0) {
						imageSure.setEnabled(true);
						numberMark.setVisibility(View.VISIBLE);
						numberMark.setText(String.valueOf(length));
					} else {
						imageSure.setEnabled(false);
						numberMark.setVisibility(View.GONE);
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			ImageView mark, imageView;
		}
	}
}
