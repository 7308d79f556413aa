/*
 * Fills a grid or list of share options, each an icon and a label, from a list of HashMaps.
 * getView inflates or recycles a row, caches its two views in a tagged ViewHolder and copies the
 * map's "ItemImage" and "ItemText" values into them.
 */
package com.belrazo.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrazo.android.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShareAdapter extends BaseAdapter {

	/**
	 * Each map must hold an Integer drawable resource id under "ItemImage" and a String under
	 * "ItemText".
	 */
	private ArrayList<HashMap<String, Object>> mMap;
	private Context mContext;
	private LayoutInflater inflater;
	public ShareAdapter(Context ctx, ArrayList<HashMap<String, Object>> map) {
		this.mMap = map;
		this.mContext = ctx;
		this.inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mMap.size();
	}

	@Override
	public Object getItem(int position) {
		return mMap.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids do not identify options.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Map<String, Object> map = mMap.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item, null);
			viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.ItemImage);
			viewHolder.mTextView = (TextView) convertView.findViewById(R.id.ItemText);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			
		}

		// The cast and unboxing need an Integer to be present: a missing "ItemImage" throws
		// NullPointerException and a value of another type throws ClassCastException.
		viewHolder.mImageView.setImageResource((Integer)map.get("ItemImage"));
		// A missing "ItemText" casts to null and is passed straight to setText.
		viewHolder.mTextView.setText((String) map.get("ItemText"));
		
		return convertView;
	}
	
	/**
	 * Callback carrying the position of a clicked share option.
	 */
	public interface GridViewCallBack{
		void clickBack(int position);
	}

	class ViewHolder {
		ImageView mImageView;
		TextView mTextView;
	}

}
