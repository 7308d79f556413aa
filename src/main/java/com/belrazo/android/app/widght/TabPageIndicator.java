/*
 * Keeps tab views in a horizontal LinearLayout inside the scroll view and mirrors the pager's
 * selection both ways. setViewPager registers this view as the pager's page-change listener. A
 * listener given to setOnPageChangeListener therefore gets forwarded events instead of registering
 * with the pager, and page selection also reaches MyPageChangeListener. notifyDataSetChanged
 * rebuilds all tabs from the adapter. setViewPager must run before notifyDataSetChanged or
 * setCurrentItem, which use mViewPager unchecked.
 */
package com.belrazo.android.app.widght;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrazo.android.app.R;
import com.belrazo.android.app.widght.fragment.ViewPageFragment;

/**
 * Row of scrollable tabs, one per pager page, titled by the pager's {@link TitleProvider} adapter.
 * Tapping a tab shows its page; a page change selects and scrolls to its tab.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

	/**
	 * Holds the tabs. Its wrap_content width lets the row grow past the screen and scroll.
	 */
	private final LinearLayout mTabLayout;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private ViewPageFragment.MyPageChangeListener mMyPageChangeListener;
	/**
	 * Last selected index, reapplied after the tabs are rebuilt.
	 */
	private int mSelectedTabIndex;
	/**
	 * Pending centering scroll, kept so that a newer selection can cancel it.
	 */
	private Runnable mTabSelector;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mTabLayout = new LinearLayout(context);
		addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setmMyPageChangeListener(ViewPageFragment.MyPageChangeListener listener) {
		mMyPageChangeListener = listener;
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		view.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void notifyDataSetChanged() {
		// Old tabs are dropped before rebuilding, so repeated calls never duplicate them.
		mTabLayout.removeAllViews();
		// The adapter must implement TitleProvider, or this cast fails.
		TitleProvider titles = (TitleProvider) mViewPager.getAdapter();
		int count = mViewPager.getAdapter().getCount();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < count; i++) {
			final int index = i;
			TextView tab = (TextView) inflater.inflate(R.layout.vpi__tab, mTabLayout, false);
			tab.setText(titles.getTitle(i));
			// Each tab captures its own index. A click only moves the pager, and the highlight
			// follows through onPageSelected when the page actually changes.
			tab.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mViewPager.setCurrentItem(index);
				}
			});
			mTabLayout.addView(tab);
		}
		// Reapplies the remembered index. If there are now fewer tabs than that, no tab is
		// highlighted, although the pager is still asked to move.
		setCurrentItem(mSelectedTabIndex);
	}

	@Override
	public void setCurrentItem(int item) {
		mSelectedTabIndex = item;
		// When this changes the page, the pager calls onPageSelected, which calls back here with
		// the same item. That second pass only reselects the tab and reschedules the scroll.
		mViewPager.setCurrentItem(item);
		for (int i = 0, n = mTabLayout.getChildCount(); i < n; i++) {
			View tab = mTabLayout.getChildAt(i);
			tab.setSelected(i == item);
			if (i == item) {
				animateToTab(tab);
			}
		}
	}

	private void animateToTab(final View tab) {
		if (mTabSelector != null) {
			// Only the latest selection's scroll may run, so a pending one is removed first.
			removeCallbacks(mTabSelector);
		}
		mTabSelector = new Runnable() {
			public void run() {
				// Posted so the tab has been laid out first. The offset centers the tab: a 200 px
				// tab at left 600 in a 480 px view scrolls to 600 - 140 = 460.
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				mTabSelector = null;
			}
		};
		post(mTabSelector);
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The tabs update before the outer listeners hear of the change.
		setCurrentItem(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
		if (mMyPageChangeListener != null) {
			mMyPageChangeListener.onPageSelected(position);
		}
	}
}
