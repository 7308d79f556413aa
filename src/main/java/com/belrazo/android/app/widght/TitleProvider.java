package com.belrazo.android.app.widght;

/**
 * Interface for viewpager indicator, a title provider sometime is helpful when indicator creation.
 */
public interface TitleProvider
{
    /**
     * Returns the title for a position in the ViewPager.
     * @param position   Position in the pager.
     */
    public String getTitle(int position);
}
