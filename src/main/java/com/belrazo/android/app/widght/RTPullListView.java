/*
 * Pull-to-refresh list. init builds the header row and measures the pull area. onTouchEvent turns
 * a downward drag from the list top into a state, and setState shows that state through the arrow,
 * spinner, tip text and the pull area's top padding. The pull area is hidden by a negative top
 * padding equal to its own height and revealed as the finger moves. setLastTime, onRefreshComplete
 * and clickToRefresh use the views init finds without checking them, so init must run first.
 */
package com.belrazo.android.app.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrazo.android.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ListView with one header row: the pull-to-refresh indicator (layout pulllist_head), with the
 * caller's own header view below it when that view is not a pulllist_head itself. Pulling down
 * while the first row is shown and releasing past the indicator's height calls the listener.
 */
public class RTPullListView extends ListView {

	/**
	 * Pull states, in the order a successful pull passes through them.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** Finger distance per pixel of indicator. */
	private static final int RATIO = 3;

	/**
	 * mHead is the caller's view. mHeadView is the row actually added: either that same view, or a
	 * box that stacks the indicator above it.
	 */
	private View mHead;
	private View mHeadView;
	private View mPull;
	private ImageView mArrow;
	private ProgressBar mProgress;
	private TextView mTips;
	private TextView mLastUpdated;
	/**
	 * Measured height of the pull area. It is used both as the hidden offset and as the release
	 * threshold.
	 */
	private int mPullHeight;
	private int mState = DONE;
	/**
	 * mRecording is true while a drag that began at the list top is tracked. mStartY is where that
	 * drag began.
	 */
	private boolean mRecording;
	private int mStartY;
	/**
	 * Index of the first visible row, kept by the scroll listener; a pull can start only at 0.
	 */
	private int mFirstItemIndex;
	private OnRefreshListener mRefreshListener;

	public RTPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Adds the single header row. A view that already holds the indicator is used as it is.
	 */
	public void init(Context context, View head) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mHead = head;
		mHeadView = head;
		// A view without the tips text has no indicator, so an inflated pulllist_head is stacked
		// above it in a vertical box.
		if (head.findViewById(R.id.head_tipsTextView) == null) {
			LinearLayout box = new LinearLayout(context);
			box.setOrientation(LinearLayout.VERTICAL);
			box.addView(inflater.inflate(R.layout.pulllist_head, box, false));
			box.addView(head, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			mHeadView = box;
		}
		mPull = mHeadView.findViewById(R.id.head_contentLayout);
		mArrow = (ImageView) mHeadView.findViewById(R.id.head_arrowImageView);
		mProgress = (ProgressBar) mHeadView.findViewById(R.id.head_progressBar);
		mTips = (TextView) mHeadView.findViewById(R.id.head_tipsTextView);
		mLastUpdated = (TextView) mHeadView.findViewById(R.id.head_lastUpdatedTextView);
		// It is measured with unspecified specs before any layout, so its height is known for the
		// hidden padding before the row is first drawn.
		mPull.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mPullHeight = mPull.getMeasuredHeight();
		// The header row is added with no data object and cannot be selected.
		addHeaderView(mHeadView, null, false);
		setOnScrollListener(new OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				mFirstItemIndex = firstVisibleItem;
			}
		});
		// DONE hides the pull area from the start by setting its top padding to minus its height.
		setState(DONE);
	}

	/**
	 * The header given to init may sit inside the header row; removing it removes the whole row.
	 */
	@Override
	public boolean removeHeaderView(View v) {
		return super.removeHeaderView(v == mHead ? mHeadView : v);
	}

	public void setLastTime(long time) {
		// The prefix comes from the updating string resource. The time is formatted as
		// year-month-day hours:minutes in the default locale.
		mLastUpdated.setText(getContext().getString(R.string.updating)
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)));
	}

	/** For callers that replace the scroll listener set by init. */
	public void setFirstItemIndex(int index) {
		mFirstItemIndex = index;
	}

	/** Pulling is possible only once a listener is set. */
	public void setonRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void onRefreshComplete() {
		setState(DONE);
	}

	/** Shows the refreshing state; the caller sends its requests itself. */
	public void clickToRefresh() {
		setState(REFRESHING);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no listener, or before init, events go straight to ListView.
		if (mRefreshListener != null && mPull != null) {
			int y = (int) ev.getY();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Recording starts on the first down or move seen while row 0 is first and its top
				// is not above the list edge. So a drag that scrolls the list back to the top can
				// turn into a pull without lifting the finger.
				if (!mRecording && mFirstItemIndex == 0
						&& (getChildCount() == 0 || getChildAt(0).getTop() >= 0)) {
					mRecording = true;
					mStartY = y;
				}
				if (mRecording && mState != REFRESHING) {
					// Finger travel is divided by RATIO: a 300 px drag moves the indicator 100 px.
					// With a 90 px pull area, the state becomes RELEASE_TO_REFRESH at a 270 px
					// drag.
					int dy = (y - mStartY) / RATIO;
					if (dy > 0) {
						// Keeps the list pinned at its first row while the header stretches.
						setSelection(0);
						setState(dy >= mPullHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
						// Padding grows from -mPullHeight toward zero and beyond, so the pull area
						// slides down with the finger.
						mPull.setPadding(0, dy - mPullHeight, 0, 0);
					} else if (mState != DONE) {
						setState(DONE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Only a release past the threshold calls onRefresh, and REFRESHING then lasts
				// until onRefreshComplete. ACTION_CANCEL counts as a release.
				if (mState == RELEASE_TO_REFRESH) {
					setState(REFRESHING);
					mRefreshListener.onRefresh();
				} else if (mState == PULL_TO_REFRESH) {
					setState(DONE);
				}
				mRecording = false;
				break;
			}
		}
		// The event always reaches ListView too, so normal scrolling and clicks keep working
		// during and after a pull.
		return super.onTouchEvent(ev);
	}

	private void setState(int state) {
		mState = state;
		mArrow.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		mProgress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		// The arrow flips 180 degrees only while a release would refresh.
		mArrow.setRotation(state == RELEASE_TO_REFRESH ? 180 : 0);
		switch (state) {
		case DONE:
			mTips.setText(R.string.pull_to_refresh);
			// DONE hides the pull area and REFRESHING below shows it fully at padding 0. The two
			// pulling states leave the padding to onTouchEvent.
			mPull.setPadding(0, -mPullHeight, 0, 0);
			break;
		case PULL_TO_REFRESH:
			mTips.setText(R.string.pull_to_refresh);
			break;
		case RELEASE_TO_REFRESH:
			mTips.setText(R.string.release_to_refresh);
			break;
		default:
			mTips.setText(R.string.refreshing);
			mPull.setPadding(0, 0, 0, 0);
			break;
		}
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}
}
