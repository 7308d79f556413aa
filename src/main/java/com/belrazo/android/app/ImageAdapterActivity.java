/*
 * Shows the chosen pictures in a grid and lets the user toggle each one. pathList is the list from
 * J_Application and is changed in place. list is a copy taken once in onCreate, so grid positions
 * stay fixed and a removed picture stays visible with the unselected mark until the screen is
 * left. Thumbnails are decoded once per path and kept in bitmapMap for the life of the screen.
 */
package com.belrazo.android.app;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.belrazo.android.app.filecache.FileManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The pictures chosen for a tip-off, from the list held by J_Application. Tapping a picture takes
 * it out of that list (mark unselected) or puts it back; Baoliao_Activity rereads the list on
 * return.
 */
public class ImageAdapterActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private ImageButton mBack;
	private GridView mGridView;
	private ImageAdapter mAdapter;
	private ArrayList<String> pathList;// 已选图片，与 Baoliao_Activity 共用
	private ArrayList<String> list;// 本页显示的图片
	/**
	 * Path to thumbnail; a null entry records a failed decode, so it is not retried on every
	 * scroll.
	 */
	private HashMap<String, Bitmap> bitmapMap = new HashMap<String, Bitmap>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_adpater);
		mBack = (ImageButton) findViewById(R.id.back);
		mGridView = (GridView) findViewById(R.id.grad);
		mBack.setOnClickListener(this);
		pathList = J_Application.getInstance().getmList();
		// The copy keeps positions stable while pathList shrinks or grows on taps.
		list = new ArrayList<String>(pathList);
		mAdapter = new ImageAdapter();
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Toggles by value; if pathList held the same path twice, one tap removes only the first
		// copy.
		String path = list.get(position);
		if (pathList.contains(path)) {
			pathList.remove(path);
		} else {
			pathList.add(path);
		}
		log.i("pathList-----" + pathList.size());
		// Redraws so getView rereads pathList and swaps the mark.
		mAdapter.notifyDataSetChanged();
	}

	class ImageAdapter extends BaseAdapter {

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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			String path = list.get(position);
			if (convertView == null) {
				// New cells are made only when no recycled one is given; the ViewHolder saves the
				// findViewById calls on reuse.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.image_list_1, parent, false);
				mViewHolder = new ViewHolder();
				mViewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
				mViewHolder.mark = (ImageView) convertView.findViewById(R.id.mark);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			if (!bitmapMap.containsKey(path)) {
				// Decoded to at least 100 x 100 with power-of-two shrinking; for example, a 4000 x
				// 3000 photo comes out near 250 x 187.
				bitmapMap.put(path, FileManager.decodeSampledBitmapFromResource(path, 100, 100));
			}
			Bitmap bitmap = bitmapMap.get(path);
			if (bitmap != null) {
				mViewHolder.imageView.setImageBitmap(bitmap);
			} else {
				mViewHolder.imageView.setImageResource(R.drawable.friends_sends_pictures_no);
			}
			if (pathList.contains(path)) {
				mViewHolder.mark.setImageResource(R.drawable.friends_sends_pictures_select_big_icon_selected);
			} else {
				mViewHolder.mark.setImageResource(R.drawable.friends_sends_pictures_select_big_icon_unselected);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView mark, imageView;
		}
	}
}
