/*
 * Shows a list of comments, each with an optional nested comment and an optional article title
 * line. getView recycles rows through a tagged ViewHolder and then fills every field again from
 * the PinglunMeModel. The constructor's mark value and whether othername is set together decide
 * which name and comment go in the top line, which go in the nested block, and whether the row
 * shows a time or a popularity count.
 */
package com.belrazo.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrazo.android.app.R;
import com.belrazo.android.app.model.PinglunMeModel;
import com.belrazo.android.app.utils.StringUtils;

import java.util.ArrayList;

public class PinglunMessageAdapter extends BaseAdapter {

	private ArrayList<PinglunMeModel> mList;
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Selects the layout mode: 0 puts the other person's comment on top, 1 puts the user's own
	 * comment on top; only these two values are handled.
	 */
	private int mark;
	public PinglunMessageAdapter(Context ctx, ArrayList<PinglunMeModel> mList, int mark) {
		this.mList = mList;
		this.mContext = ctx;
		this.inflater = LayoutInflater.from(mContext);
		this.mark = mark;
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
		// The id is simply the row position, so it is not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PinglunMeModel mPinglunMeModel = mList.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.gentie_list_item, null);
			viewHolder.userName = (TextView) convertView.findViewById(R.id.pl_account_name);
			viewHolder.dingCount = (TextView) convertView.findViewById(R.id.pl_number);
			viewHolder.timePass = (TextView) convertView.findViewById(R.id.pl_time);
			viewHolder.Content = (TextView) convertView.findViewById(R.id.pl_content);
			viewHolder.lin = (LinearLayout) convertView.findViewById(R.id.child_pl_lin);
			viewHolder.wenzhang_lin = (LinearLayout) convertView.findViewById(R.id.wenzhang_lin);
			viewHolder.otherName = (TextView) convertView.findViewById(R.id.pl_account_name_1);
			viewHolder.dingCount_1 = (TextView) convertView.findViewById(R.id.pl_number_1);
			viewHolder.wenzhangName = (TextView) convertView.findViewById(R.id.pl_wenzhang_name);
			viewHolder.Content_1 = (TextView) convertView.findViewById(R.id.pl_content_1);
			viewHolder.timePass_1 = (TextView) convertView.findViewById(R.id.pl_time_1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String otherName;
		String other_comments;
		// With othername set, mode 0 shows othername and other_comment on top with myname and
		// my_comment nested below, while mode 1 swaps the two; the popularity goes on the nested
		// line and the top line shows elapsed time.
		if (mark == 0) {
			otherName = mPinglunMeModel.othername;
			other_comments = mPinglunMeModel.other_comment;
			if (otherName != null) {
				viewHolder.userName.setText(otherName);
				viewHolder.Content.setText(other_comments);
				viewHolder.lin.setVisibility(View.VISIBLE);
				viewHolder.otherName.setText(mPinglunMeModel.myname);
				viewHolder.Content_1.setText(mPinglunMeModel.my_comment);
				viewHolder.dingCount_1.setText(mPinglunMeModel.p_popularity);
				
				viewHolder.timePass.setText(StringUtils.getHours(mPinglunMeModel.p_created));
				viewHolder.timePass.setVisibility(View.VISIBLE);
				viewHolder.dingCount.setVisibility(View.GONE);
			} else {
				viewHolder.userName.setText(mPinglunMeModel.myname);
				viewHolder.Content.setText(mPinglunMeModel.my_comment);
				viewHolder.lin.setVisibility(View.GONE);
				viewHolder.dingCount.setText(mPinglunMeModel.p_popularity);
				viewHolder.timePass.setVisibility(View.GONE);
				viewHolder.dingCount.setVisibility(View.VISIBLE);
			}
		} else if (mark == 1) {
			otherName = mPinglunMeModel.othername;
			other_comments = mPinglunMeModel.other_comment;
			if (otherName != null) {
				viewHolder.userName.setText(mPinglunMeModel.myname);
				viewHolder.Content.setText(mPinglunMeModel.my_comment);
				viewHolder.lin.setVisibility(View.VISIBLE);
				viewHolder.otherName.setText(otherName);
				viewHolder.Content_1.setText(other_comments);
				viewHolder.dingCount_1.setText(mPinglunMeModel.p_popularity);
				viewHolder.timePass.setText(StringUtils.getHours(mPinglunMeModel.p_created));
				viewHolder.timePass.setVisibility(View.VISIBLE);
				viewHolder.dingCount.setVisibility(View.GONE);
			} else {
				viewHolder.userName.setText(mPinglunMeModel.myname);
				viewHolder.Content.setText(mPinglunMeModel.my_comment);
				viewHolder.lin.setVisibility(View.GONE);
				viewHolder.dingCount.setText(mPinglunMeModel.p_popularity);
				viewHolder.timePass.setVisibility(View.GONE);
				viewHolder.dingCount.setVisibility(View.VISIBLE);
			}
		}
		String wenzhangName = mPinglunMeModel.p_title;
		// The article line appears only for a non-null, non-empty p_title; a title of "" hides it
		// just as null does.
		if (wenzhangName != null && wenzhangName.length() > 0) {
			viewHolder.wenzhang_lin.setVisibility(View.VISIBLE);
			viewHolder.wenzhangName.setText(wenzhangName);
		} else {
			viewHolder.wenzhang_lin.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	class ViewHolder {
		TextView userName, otherName;
		TextView dingCount, dingCount_1;
		TextView timePass, timePass_1, wenzhangName;
		TextView Content, Content_1;
		LinearLayout wenzhang_lin, lin;
	}

}
