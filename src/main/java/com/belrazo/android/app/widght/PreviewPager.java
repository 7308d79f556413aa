/*
 * Custom view that sizes itself to fit mTotal dots and draws them centered, coloring the mCurrent
 * one. The setters trigger a relayout or a redraw.
 */
package com.belrazo.android.app.widght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page dots under the picture carousel: one small circle per page, the current one highlighted.
 */
public class PreviewPager extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private int mTotal;
	private int mCurrent;

	public PreviewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The dot radius is 3 dp, converted to pixels with the screen density.
		mRadius = 3 * getResources().getDisplayMetrics().density;
	}

	public void setTotalItems(int total) {
		mTotal = total;
		// The dot count changes the measured width, so a layout is requested as well as a redraw.
		requestLayout();
		invalidate();
	}

	public void setCurrentItem(int item) {
		mCurrent = item;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each dot gets a slot four radii wide: 5 dots of radius 6 px give 120 px plus padding.
		int w = (int) (mTotal * mRadius * 4) + getPaddingLeft() + getPaddingRight();
		int h = (int) (mRadius * 4) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float gap = mRadius * 4;
		// Centers the row: the first center sits half the span from first to last center left of
		// the middle. With mTotal 0 the loop draws nothing.
		float x = (getWidth() - (mTotal - 1) * gap) / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < mTotal; i++) {
			mPaint.setColor(i == mCurrent ? 0xFFFF8800 : 0xFFBBBBBB);
			canvas.drawCircle(x + i * gap, y, mRadius, mPaint);
		}
	}
}
