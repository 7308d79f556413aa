/*
 * Shows search results as rows with a headline and a time, using a BaseAdapter over HeadLinesModel
 * items. getView recycles rows through a tagged ViewHolder and fills both text views on every
 * call. Missing values get fallbacks: an empty title, or the current device time when n_created is
 * null.
 */
package com.belrazo.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrazo.android.app.R;
import com.belrazo.android.app.model.HeadLinesModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SearchNewsAdapter extends BaseAdapter {

	private ArrayList<HeadLinesModel> mList;
	private Context mContext;
	private LayoutInflater inflater;
	
	public SearchNewsAdapter(Context ctx, ArrayList<HeadLinesModel> mList) {
		this.mList = mList;
		this.mContext = ctx;
		this.inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HeadLinesModel mNewsModel = mList.get(position);
		ViewHolder viewHolder;
		// Recycled rows are only re-tagged when first inflated, so both text views must be written
		// on every call to clear the previous item's text.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.search_news_item, null);
			viewHolder.mTitle = (TextView) convertView.findViewById(R.id.search_news_title);
			viewHolder.mTime = (TextView) convertView.findViewById(R.id.search_news_create_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			
		}
		String title = mNewsModel.n_title;
		String time = mNewsModel.n_created;
		// When n_m_intro is non-null it replaces the title. If both are null, the row shows no
		// title.
		if (title != null) {
			viewHolder.mTitle.setText(title);
		} else {
			viewHolder.mTitle.setText("");
		}
		String info = mNewsModel.n_m_intro;
		if (info != null) {
			viewHolder.mTitle.setText(info);
		}
		// n_created is shown unchanged; only a null value falls back to the device's current time,
		// formatted with a four-digit year, a 24-hour clock and seconds.
		if (time != null) {
			viewHolder.mTime.setText(time);
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			viewHolder.mTime.setText(sdf.format(new Date()));
		}
		
		return convertView;
	}
	
	/**
	 * Callback carrying a clicked item's position.
	 */
	public interface GridViewCallBack{
		void clickBack(int position);
	}

	class ViewHolder {
		TextView mTitle, mTime;
	}

}
