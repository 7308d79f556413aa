/*
 * Three-panel frame whose menus are laid out outside its bounds, at negative x and past its right
 * edge. Opening a menu only scrolls the frame: scrollX is -leftWidth for the left menu, rightWidth
 * for the right one, and 0 when closed. mOpen is the single state, and setOpen stores it, mirrors
 * it to J_Application and scrolls. Touches pass through onInterceptTouchEvent, which takes over a
 * horizontal drag. onTouchEvent then follows the finger within limits and snaps on release.
 */
package com.belrazo.android.app.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.belrazo.android.app.J_Application;

/**
 * Main screen frame: the center view fills the screen, the left menu (80% wide) lies to its left
 * and the right menu (75% wide) to its right; the whole frame scrolls to show one of them.
 * A finger drag opens a menu only where setCanSliding allows it, and closes an open one; a tap on
 * the center part closes it too. Menus snap open and shut (no animation). Which menu is open is
 * published to J_Application (setCanLeft/setCanRight) for MainActivity's Back key.
 */
public class SlidingMenu extends ViewGroup {

	/**
	 * Values of mOpen.
	 */
	private static final int CLOSED = 0;
	private static final int LEFT = 1;
	private static final int RIGHT = 2;

	private View mLeftView;
	private View mRightView;
	private View mCenterView;
	/**
	 * Distance a finger may move before it counts as a drag, taken from the system view
	 * configuration.
	 */
	private final int mTouchSlop;
	private boolean mCanLeft;
	private boolean mCanRight;
	private int mOpen = CLOSED;
	private boolean mDragging;
	/**
	 * The down position is kept for the slop and direction tests, the last x for incremental
	 * scrolling.
	 */
	private float mDownX, mDownY, mLastX;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Setting the state here also resets J_Application's flags, so a new frame starts with no
		// menu reported open.
		setOpen(CLOSED);
	}

	public void setLeftView(View view) {
		mLeftView = view;
		// Each view is stored and added as a child. onMeasure and onLayout handle only these three
		// and skip any still null.
		addView(view);
	}

	public void setRightView(View view) {
		mRightView = view;
		addView(view);
	}

	public void setCenterView(View view) {
		mCenterView = view;
		addView(view);
	}

	/** Opens the left menu, or closes it when it is open. */
	public void showLeftView() {
		setOpen(mOpen == LEFT ? CLOSED : LEFT);
	}

	/** Opens the right menu, or closes it when it is open. */
	public void showRightView() {
		setOpen(mOpen == RIGHT ? CLOSED : RIGHT);
	}

	/** Which menus a finger drag may open. */
	public void setCanSliding(boolean left, boolean right) {
		mCanLeft = left;
		mCanRight = right;
	}

	public boolean isCanSlideRight() {
		return mCanRight;
	}

	private int leftWidth() {
		// Integer arithmetic: a 1080 px frame gives 864 px. getWidth is 0 before the first layout,
		// so this is 0 then too.
		return getWidth() * 8 / 10;
	}

	private int rightWidth() {
		// Three quarters of the width, 810 px for a 1080 px frame. This must agree with the width
		// onMeasure gives the right menu.
		return getWidth() * 3 / 4;
	}

	/** Scrolls to show the open menu, or the center view alone. */
	private void scrollToOpen() {
		// A negative scroll brings the menu that sits at negative x into view.
		scrollTo(mOpen == LEFT ? -leftWidth() : mOpen == RIGHT ? rightWidth() : 0, 0);
	}

	private void setOpen(int open) {
		mOpen = open;
		// Both flags are published on every change, closes included, so the Back key sees a closed
		// frame as closed.
		J_Application.getInstance().setCanLeft(open == LEFT);
		J_Application.getInstance().setCanRight(open == RIGHT);
		scrollToOpen();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(w, h);
		int hs = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
		if (mLeftView != null) {
			// These widths must match leftWidth and rightWidth, or an open menu would show part of
			// the center or be cut off.
			mLeftView.measure(MeasureSpec.makeMeasureSpec(w * 8 / 10, MeasureSpec.EXACTLY), hs);
		}
		if (mRightView != null) {
			mRightView.measure(MeasureSpec.makeMeasureSpec(w * 3 / 4, MeasureSpec.EXACTLY), hs);
		}
		if (mCenterView != null) {
			mCenterView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), hs);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l, h = b - t;
		if (mLeftView != null) {
			// The menus are placed left of x 0 and right of the frame's width, so only scrolling
			// reveals them.
			mLeftView.layout(-mLeftView.getMeasuredWidth(), 0, 0, h);
		}
		if (mRightView != null) {
			mRightView.layout(w, 0, w + mRightView.getMeasuredWidth(), h);
		}
		if (mCenterView != null) {
			mCenterView.layout(0, 0, w, h);
		}
		// After a size change, the open offset is recomputed from the new width.
		if (changed) {
			scrollToOpen();
		}
	}

	/** Whether the touch at x (screen coordinates of this view) lands on the center view. */
	private boolean onCenter(float x) {
		// Converts to content coordinates: with the left menu open at scrollX -864, a touch at x
		// 900 maps to 36, which is on the center.
		float cx = x + getScrollX();
		return cx >= 0 && cx <= getWidth();
	}

	/** Whether a horizontal drag by dx may move the frame: open a permitted menu or close one. */
	private boolean canDrag(float dx) {
		// An open menu can only be dragged shut: left open allows dx < 0, right open allows dx >
		// 0. When closed, a rightward drag reveals the left menu and needs mCanLeft; a leftward
		// one needs mCanRight.
		if (mOpen == LEFT) {
			return dx < 0;
		}
		if (mOpen == RIGHT) {
			return dx > 0;
		}
		return dx > 0 ? mCanLeft : mCanRight;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float x = ev.getX(), y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = x;
			mDownY = y;
			mLastX = x;
			mDragging = false;
			// A down on the visible center while a menu is open is taken at once, so the tap
			// closes the menu instead of reaching the center's children.
			return mOpen != CLOSED && onCenter(x);
		case MotionEvent.ACTION_MOVE:
			float dx = x - mDownX;
			// A move is taken only past the slop, more horizontal than vertical, and in a
			// permitted direction. Otherwise the children keep the gesture.
			if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(y - mDownY) && canDrag(dx)) {
				mDragging = true;
				// mLastX restarts here so the first scroll step does not jump by the whole slop
				// distance.
				mLastX = x;
				return true;
			}
			break;
		}
		return false;
	}

	/** Every down event has passed onInterceptTouchEvent first, which recorded it. */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Covers gestures that arrive here directly, for example when no child took the down,
			// so the intercept never marked a drag.
			if (!mDragging && Math.abs(x - mDownX) > mTouchSlop && canDrag(x - mDownX)) {
				mDragging = true;
			}
			if (mDragging) {
				// Scroll limits: closed with both menus allowed gives -leftWidth to rightWidth.
				// With the left menu open the range is -leftWidth to 0, so a drag can only close
				// it.
				int min = mOpen == RIGHT || (mOpen == CLOSED && !mCanLeft) ? 0 : -leftWidth();
				int max = mOpen == LEFT || (mOpen == CLOSED && !mCanRight) ? 0 : rightWidth();
				// A finger moving right by 30 px lowers scrollX by 30, pulling the content right
				// toward the left menu.
				int sx = (int) (getScrollX() - (x - mLastX));
				scrollTo(Math.max(min, Math.min(max, sx)), 0);
			}
			mLastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				int sx = getScrollX();
				// Snaps to whichever side is more than half shown: in a 1080 px frame, scrollX
				// -500 is past -432 and opens the left menu, while -400 closes.
				setOpen(sx < -leftWidth() / 2 ? LEFT : sx > rightWidth() / 2 ? RIGHT : CLOSED);
			} else if (mOpen != CLOSED && onCenter(x)) {
				setOpen(CLOSED);
			}
			mDragging = false;
			break;
		}
		// Always consumes the event, so the rest of a gesture keeps arriving here.
		return true;
	}
}
