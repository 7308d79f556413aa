/*
 * An outer ViewPager that gives way to a nested ChildPagerView. When the touched child pager holds
 * more than one page, canScroll reports it as scrollable so the outer pager leaves the horizontal
 * drag to it. With one or no page, the drag pages the outer pager instead.
 */
package com.belrazo.android.app.widght;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MainPagerView extends ViewPager
{
	public MainPagerView(Context context) {
		super(context);
	}

	public MainPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// a nested pager with more than one page consumes the scroll
		if (v != this && v instanceof ChildPagerView) { 
			ChildPagerView mChildPagerView=(ChildPagerView) v;
			int n=mChildPagerView.getChildCount();
			if(n>1)
			{
				
				 return true;
			}else
			{
				return false;
			}
		}
		return super.canScroll(v, checkV, dx, x, y);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
			return super.onInterceptTouchEvent(ev);
	}
}
