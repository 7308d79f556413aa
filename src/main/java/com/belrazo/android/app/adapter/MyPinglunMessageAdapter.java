/*
 * Renders a list of comments and, under each one, a nested block for every reply it has, for a
 * BaseAdapter-backed list view. getView reuses row views through a tagged ViewHolder, fills the
 * top comment, then rebuilds the reply container from scratch on every call. Each reply view gets
 * an id made from START_ID, the row position and the reply index, plus a ClickChildPl touch
 * listener. On a touch-down the listener turns that id back into the reply and passes it to the
 * ClickChildPLBack supplied to the constructor. The mark value picks whether rows show elapsed
 * time or a popularity count.
 */
package com.belrazo.android.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrazo.android.app.R;
import com.belrazo.android.app.model.HotcommentsModel;
import com.belrazo.android.app.model.ReplyCommentsModel;
import com.belrazo.android.app.utils.StringUtils;

import java.util.ArrayList;

public class MyPinglunMessageAdapter extends BaseAdapter {

	private ArrayList<HotcommentsModel> mList;
	private Context mContext;
	private LayoutInflater inflater;
	private ClickChildPLBack mClickChildPLBack;
	/**
	 * Display mode: 1 shows the comment's elapsed time and hides the count, and any other value
	 * shows n_popularity instead.
	 */
	private int mark;
	
	/**
	 * Base for reply view ids, so id minus START_ID minus the row position gives back the reply's
	 * index in replycomments.
	 */
	public static final int START_ID = 10000;
	
	public MyPinglunMessageAdapter(Context ctx, ArrayList<HotcommentsModel> mList, ClickChildPLBack mClickChildPLBack, int mark) {
		this.mList = mList;
		this.mContext = ctx;
		this.inflater = LayoutInflater.from(mContext);
		this.mClickChildPLBack = mClickChildPLBack;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final HotcommentsModel mHotcommentsModel = mList.get(position);
		ViewHolder viewHolder;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views cached in a tag; otherwise the cached holder is reused and every field below must
		// be set again.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.gentie_list_item_1, null);
			viewHolder.userName = (TextView) convertView.findViewById(R.id.pl_account_name);
			viewHolder.dingCount = (TextView) convertView.findViewById(R.id.pl_number);
			viewHolder.timePass = (TextView) convertView.findViewById(R.id.pl_time);
			viewHolder.Content = (TextView) convertView.findViewById(R.id.pl_content);
			viewHolder.addLin = (LinearLayout) convertView.findViewById(R.id.add_child_pl_lin);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			
		}

		ArrayList<ReplyCommentsModel> replycomments =  mHotcommentsModel.replycomments;
		viewHolder.userName.setText(mHotcommentsModel.username);
		viewHolder.Content.setText(mHotcommentsModel.n_content);
		String time = mHotcommentsModel.n_created;
		// Both branches pass the time to StringUtils.getHours, trimmed when it is non-null, so the
		// text only differs in surrounding whitespace.
		if (mark == 1) {
			Log.e("time", "time----" +time);
			viewHolder.dingCount.setVisibility(View.GONE);
			viewHolder.timePass.setVisibility(View.VISIBLE);
			if (time != null) {
				viewHolder.timePass.setText(StringUtils.getHours(time.trim()));
			} else {
				viewHolder.timePass.setText(StringUtils.getHours(time));
			}
		} else {
			viewHolder.dingCount.setText(mHotcommentsModel.n_popularity);
			viewHolder.dingCount.setVisibility(View.VISIBLE);
			viewHolder.timePass.setVisibility(View.GONE);
		}
		// A null or empty reply list hides the whole reply container, which matters on recycled
		// rows that may still hold replies from another comment.
		if (replycomments != null && replycomments.size() > 0) {
			int n = replycomments.size();
			
			viewHolder.addLin.setVisibility(View.VISIBLE);
			// Recycled rows keep their old reply views, so without clearing them the replies of
			// earlier items would pile up above this item's replies.
			viewHolder.addLin.removeAllViews();
			for (int i = 0; i < n; i++) {
				final ReplyCommentsModel mReplyCommentsModel = replycomments.get(i);
				LinearLayout ll = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.gentie_item, null);
				// the id encodes the reply index, read back in ClickChildPl
				ll.setId(START_ID + position + i);
				// Each reply gets its own listener holding this row's comment and position, which
				// it needs to turn the view id back into a reply.
				ll.setOnTouchListener(new ClickChildPl(mHotcommentsModel, position));
				// These holder fields are overwritten on each pass, so after the loop they point
				// at the views of the last reply only.
				viewHolder.lin = (LinearLayout) ll.findViewById(R.id.child_pl_lin);
				viewHolder.otherName = (TextView) ll.findViewById(R.id.pl_account_name_1);
				viewHolder.dingCount_1 = (TextView) ll.findViewById(R.id.pl_number_1);
				viewHolder.Content_1 = (TextView) ll.findViewById(R.id.pl_content_1);
				viewHolder.timePass_1 = (TextView) ll.findViewById(R.id.pl_time_1);
				viewHolder.addLin.addView(ll);
				viewHolder.lin.setVisibility(View.VISIBLE);
				viewHolder.otherName.setText(mReplyCommentsModel.username);
				viewHolder.Content_1.setText(mReplyCommentsModel.n_c_content);
				// Addition runs left to right, so i + 1 is computed before the string join: the
				// first reply (i = 0) shows "1", the third shows "3".
				viewHolder.timePass_1.setText(i + 1 + "");
				
				viewHolder.dingCount_1.setVisibility(View.GONE);
				viewHolder.timePass_1.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.addLin.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * Receives the reply that was touched and the reply's own view, for example to place a popup
	 * next to it.
	 */
	public interface ClickChildPLBack{
		void callBack(ReplyCommentsModel mReplyCommentsModel, View view);
	}

	@SuppressLint("NewApi")
	class ClickChildPl implements View.OnClickListener, View.OnTouchListener{
		private HotcommentsModel mHotcommentsModel;
		private int position;
		public ClickChildPl(HotcommentsModel mHotcommentsModel, int position) {
			this.mHotcommentsModel = mHotcommentsModel;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			
		}
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_DOWN triggers the callback, so the reply is reported as soon as the
			// finger lands rather than on release.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Log.i("ACTION_DOWN-----" + event.getX(), "ACTION_DOWN----" + event.getY());
				int id = v.getId();
				ArrayList<ReplyCommentsModel> replycomments =  mHotcommentsModel.replycomments;
				// Reverses the id encoding: for row position 3 and reply index 2 the id is 10005,
				// and 10005 - 10000 - 3 gives back index 2.
				ReplyCommentsModel mReplyCommentsModel = replycomments.get(id - START_ID - position);
				Log.i("id---" + id + "----position-----" + v.getTop(), "id----" + mReplyCommentsModel.n_c_id);
				if (mClickChildPLBack != null) {
					mClickChildPLBack.callBack(mReplyCommentsModel, v);
				}
				break;
			case MotionEvent.ACTION_UP:
				Log.i("ACTION_UP-----" + event.getX(), "ACTION_UP----" + event.getY());
				break;
			default:
				break;
			}
			
			// Returning false leaves the event unconsumed, so it continues to the view's own touch
			// handling.
			return false;
		}
		
		
	
	}
	
	/**
	 * Caches the row's views; the reply fields (otherName, the _1 fields and lin) are reassigned
	 * for each reply in getView.
	 */
	class ViewHolder {
		TextView userName, otherName;
		TextView dingCount, dingCount_1;
		TextView timePass, timePass_1;
		TextView Content, Content_1;
		LinearLayout lin;
		LinearLayout addLin;
	}

}
