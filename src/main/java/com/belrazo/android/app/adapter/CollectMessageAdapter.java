/*
 * Adapts a list of saved HeadLinesModel items for a ListView. Each row is drawn in one of two
 * layouts, depending on whether the item has a title or only a user id. Row views are recycled
 * through a ViewHolder stored in the view's tag, and the item id is simply the position.
 */
package com.belrazo.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrazo.android.app.R;
import com.belrazo.android.app.model.HeadLinesModel;

import java.util.ArrayList;

public class CollectMessageAdapter extends BaseAdapter{
	
	private ArrayList<HeadLinesModel> mList;
	
	private LayoutInflater inflater;
	
	private Context mContext;


	/**
	 * The list is kept as given, so getCount and getItem read it directly and later changes to it
	 * show after notifyDataSetChanged.
	 */
	public CollectMessageAdapter(Context ctx,ArrayList<HeadLinesModel> list) {
		mList = list;
		mContext = ctx;
		inflater = LayoutInflater.from(mContext);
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
		HeadLinesModel mHeadLinesModel=mList.get(position);
		ViewHolder viewHolder = null;
		// Subviews are looked up once per newly inflated row and cached in its tag, and recycled
		// rows reuse that holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.shoucang_list_item, null);
			viewHolder.mVerticel_lin=(LinearLayout) 
					convertView.findViewById(R.id.vertical_view);
			viewHolder.main_title=(TextView) 
					convertView.findViewById(R.id.main_title);
			viewHolder.main_content=(TextView) 
					convertView.findViewById(R.id.main_child_1);
			viewHolder.main_content1=(TextView) 
					convertView.findViewById(R.id.main_child_10);
			viewHolder.pl_contount=(TextView) 
					convertView.findViewById(R.id.main_child_2);
			viewHolder.guanggao=(TextView) 
					convertView.findViewById(R.id.guanggao_title);
			viewHolder.frameLin=(FrameLayout) 
					convertView.findViewById(R.id.baoliao_lin);
			viewHolder.from_here=(TextView) 
					convertView.findViewById(R.id.from_here);
			viewHolder.create_time=(TextView) 
					convertView.findViewById(R.id.create_time);
			viewHolder.mark_1=(LinearLayout) 
					convertView.findViewById(R.id.mark_1);
			viewHolder.pinglun_number=(TextView) 
					convertView.findViewById(R.id.pinglun_number);
			viewHolder.catalogo_mark=(TextView) 
					convertView.findViewById(R.id.catalogo_mark);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.mVerticel_lin.setVisibility(View.VISIBLE);
		String title=mHeadLinesModel.n_title;
		String username=mHeadLinesModel.h_u_id;
		String content=mHeadLinesModel.n_m_intro;
		// The intro is cut to its first 45 characters, so a 60-character intro shows characters 0
		// to 44, and null becomes an empty string.
		if(content!=null){
			if(content.length()>45){
				content=content.substring(0, 45);
			}
		}else{
			content="";
		}
		// A title takes priority and is cut to 19 characters, and the row uses the article layout
		// with the comment count in pl_contount. When both title and user id are null, no view is
		// updated, so the row shows whatever its view was last given.
		if (title != null) {
			if(title.length()>19){
				title=title.substring(0, 19);
			}
			viewHolder.main_title.setText(title);
			viewHolder.main_title.setVisibility(View.VISIBLE);
			viewHolder.frameLin.setVisibility(View.GONE);
			viewHolder.mark_1.setVisibility(View.VISIBLE);
			viewHolder.pl_contount.setText(mHeadLinesModel.n_comment_nums);
			viewHolder.main_content.setText(content);
			viewHolder.main_content.setVisibility(View.VISIBLE);
			// The second content view is hidden here and shown in the other branch, so a recycled
			// row never shows both.
			viewHolder.main_content1.setVisibility(View.GONE);
		}else if (username != null) {
			// 曝料
			viewHolder.main_title.setVisibility(View.GONE);
			viewHolder.frameLin.setVisibility(View.VISIBLE);
			viewHolder.mark_1.setVisibility(View.GONE);
			viewHolder.main_content.setVisibility(View.GONE);
			viewHolder.main_content1.setVisibility(View.VISIBLE);
			viewHolder.create_time.setText(mHeadLinesModel.n_created);
			viewHolder.from_here.setText("来自："+username);
			viewHolder.catalogo_mark.setVisibility(View.GONE);
			viewHolder.pinglun_number.setVisibility(View.VISIBLE);
			viewHolder.pinglun_number.setText(mHeadLinesModel.n_comment_nums);
			viewHolder.main_content1.setText(content);
		} 

		return convertView;
	}
	/**
	 * Caches the row's subviews so that getView only calls findViewById when it inflates a new
	 * row.
	 */
	class ViewHolder {
		LinearLayout mVerticel_lin;
		LinearLayout mHorizontal_lin;
		TextView main_title;
		TextView main_content,main_content1;
		TextView pl_contount;
		TextView guanggao;
		ImageView imageView;
		FrameLayout frameLin;
		TextView from_here;
		TextView create_time,pinglun_number,catalogo_mark;
		LinearLayout mark_1;
	}

}
