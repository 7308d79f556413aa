/*
 * The contract for an indicator view tied to a ViewPager. It receives the pager's page-change
 * callbacks and lets callers bind it, select pages and refresh it when the pager's content
 * changes.
 */
package com.belrazo.android.app.widght;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);
    /**
     * Binds the pager and starts the indicator at the given page instead of the current item.
     */
    void setViewPager(ViewPager view, int initialPosition);
    void setCurrentItem(int item);
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
    void notifyDataSetChanged();
}
