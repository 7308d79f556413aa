/*
 * Adapts a list of HotestateDetailModel listings for an RTPullListView, showing the title,
 * address, price, a thumbnail and a status badge. A thumbnail comes from the application's memory
 * cache when present. Otherwise a placeholder is shown and a MainListDrawableDownloadTask fetches
 * the image. The ImageView's tag holds the URL being loaded, so the download callback finds the
 * current view by that tag in mRTPullListView rather than keeping a reference to it. The
 * night-mode flag chooses which badge drawables are used.
 */
package com.belrazo.android.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrazo.android.app.J_Application;
import com.belrazo.android.app.R;
import com.belrazo.android.app.database.J_SharePrefrenceManager;
import com.belrazo.android.app.model.HotestateDetailModel;
import com.belrazo.android.app.utils.MainListDrawableDownloadTask;
import com.belrazo.android.app.widght.RTPullListView;

import java.util.ArrayList;

public class HouseMessageAdapter extends BaseAdapter {

	private ArrayList<HotestateDetailModel> mList;

	private LayoutInflater inflater;

	private Context mContext;
	/**
	 * Read once in the constructor, so a change to the night setting takes effect only in a new
	 * adapter.
	 */
	private boolean isNight;
	/**
	 * The list searched by tag when a thumbnail download finishes.
	 */
	private RTPullListView mRTPullListView;
	public HouseMessageAdapter(Context ctx,
			ArrayList<HotestateDetailModel> list,RTPullListView mRTPullListView) {
		mList = list;
		mContext = ctx;
		inflater = LayoutInflater.from(mContext);
		isNight = J_SharePrefrenceManager.getNightModel();
		this.mRTPullListView=mRTPullListView;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotestateDetailModel mHotestateDetailModel = mList.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.house_list_item, null);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.house_image);
			viewHolder.house_title = (TextView) convertView
					.findViewById(R.id.house_title);
			viewHolder.house_add = (TextView) convertView
					.findViewById(R.id.house_child_1);
			viewHolder.house_per_money = (TextView) convertView
					.findViewById(R.id.house_child_2);
			viewHolder.house_status = (ImageView) convertView
					.findViewById(R.id.house_ig_1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.house_title.setText(mHotestateDetailModel.h_title);
		viewHolder.house_add.setText(mHotestateDetailModel.h_address);
		viewHolder.house_per_money.setText(mHotestateDetailModel.per_money);
		// The model holds a relative path. A null or empty path shows the placeholder and starts
		// no download.
		String small_url=mHotestateDetailModel.h_small_pic_url;
		if(small_url!=null&&small_url.length()>0){
			String url="http://www.property-news.example/"+small_url;
			// The cache is keyed by the full URL, the same string that is used as the tag.
			Bitmap bitmap=J_Application.getInstance().getBitmapFromMemCache(url);
			if(bitmap==null){
				// Tagging the view with the URL lets the callback find this view only while it is
				// still bound to that URL. If the row is recycled for another item first, its tag
				// changes and the result is not applied here.
				viewHolder.imageView.setTag(url);
				viewHolder.imageView.setImageResource(R.drawable.base_article_smallimage);
				MainListDrawableDownloadTask mDownloadTask1 = new MainListDrawableDownloadTask(
						new MainMessageAdapter.MainListCallBack() {
							@Override
							public void callBack(String url, Bitmap bitmap) {
								// findViewWithTag returns the first matching view. Clearing the
								// tag afterwards stops a later callback for the same URL from
								// matching this view again.
								ImageView imageView=(ImageView) mRTPullListView.findViewWithTag(url);
								if(imageView!=null){
									imageView.setImageBitmap(bitmap);
									imageView.setTag("");
								}
							}
						});
				mDownloadTask1.execute(url, viewHolder.imageView);
			}else{
				// The tag is cleared so that a recycled row's earlier download no longer finds it.
				viewHolder.imageView.setTag("");
				viewHolder.imageView.setImageBitmap(bitmap);
			}
		}else{
			// The tag is reset here too, before the placeholder is set, so that an earlier
			// download for this recycled view cannot replace the placeholder.
			viewHolder.imageView.setTag("");
			viewHolder.imageView.setImageResource(R.drawable.base_article_smallimage);
		}
		
		// Only these four exact labels set a badge. Any other status clears the background that
		// the recycled row may have had.
		if ("新盘".equals(mHotestateDetailModel.status_mark)) {		
			if(isNight){
				viewHolder.house_status.setBackgroundResource(R.drawable.night_house_newp);
			}else{
				viewHolder.house_status.setBackgroundResource(R.drawable.house_newp);
			}
		} else if ("在售".equals(mHotestateDetailModel.status_mark)) {
			if(isNight){
				viewHolder.house_status.setBackgroundResource(R.drawable.night_house_selling);
			}else{
				viewHolder.house_status.setBackgroundResource(R.drawable.house_selling);
			}
		} else if ("尾盘".equals(mHotestateDetailModel.status_mark)) {
			if(isNight){
				viewHolder.house_status.setBackgroundResource(R.drawable.night_house_weip);
			}else{
				viewHolder.house_status.setBackgroundResource(R.drawable.house_weip);
			}
		} else if ("不详".equals(mHotestateDetailModel.status_mark)) {
			if(isNight){
				viewHolder.house_status.setBackgroundResource(R.drawable.night_house_buxiang);
			}else{
				viewHolder.house_status.setBackgroundResource(R.drawable.house_buxiang);
			}
		} else {
			viewHolder.house_status.setBackgroundResource(0);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView imageView;
		TextView house_title, house_add;
		TextView house_per_money;
		ImageView house_status;
	}

}
