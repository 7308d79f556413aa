/*
 * A ViewPager meant to sit inside another pager. It decides on each touch whether its parent may
 * intercept the gesture. canScroll remembers the ChildPagerView it last checked, which can be this
 * view itself. Until one is recorded, interception is left to the default ViewPager behaviour.
 * Once recorded, the decision uses that pager's child count, the J_Application isLeft/isRight
 * flags, and the drag offset from the last ACTION_DOWN.
 */
package com.belrazo.android.app.widght;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belrazo.android.app.J_Application;

public class ChildPagerView extends ViewPager
{
    public ChildPagerView(Context context)
    {
	super(context);
    }

    public ChildPagerView(Context context, AttributeSet attrs)
    {
	super(context, attrs);
    }

    /**
     * Holds the last ChildPagerView that canScroll saw, set during ViewPager's own scroll checks.
     */
    private ChildPagerView mChildPagerView;

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y)
    {
	if (v instanceof ChildPagerView)
	{
	    mChildPagerView = (ChildPagerView) v;
	}
	return super.canScroll(v, checkV, dx, x, y);
    }

    private float sDownX, sDownY, sUpX, sUpY;
    private float distanceX = 0;
    private float distanceY = 0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
	if (mChildPagerView != null)
	{
	    if (mChildPagerView.getChildCount() <= 1)
	    {
		this.getParent().requestDisallowInterceptTouchEvent(false);
	    }
	    else if (!J_Application.getInstance().isLeft() && !J_Application.getInstance().isRight())
	    {
		this.getParent().requestDisallowInterceptTouchEvent(false);
	    }
	    else
	    {

		int action = ev.getAction();
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
		    sDownX = ev.getX();
		    sDownY = ev.getY();
		    break;
		}
		sUpX = ev.getX();
		sUpY = ev.getY();

		// The offset is measured from the latest ACTION_DOWN, so the down coordinates must be
		// captured on an earlier event in the same gesture for the ratio below to mean anything.
		distanceX = sUpX - sDownX;
		distanceY = sUpY - sDownY;

		// let the parent take mostly-downward drags, keep the rest here
		if (distanceY > 20 && Math.abs(distanceY) > Math.abs(distanceX))
		{
		    this.getParent().requestDisallowInterceptTouchEvent(false);
		}
		else
		{
		    this.getParent().requestDisallowInterceptTouchEvent(true);
		}
	    }
	}
	return super.onInterceptTouchEvent(ev);

    }
}
