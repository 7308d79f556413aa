/*
 * Holds the state shared by list fragments that show scroll pictures, page pictures and a paged
 * list, and declares the three request hooks that subclasses implement. The subclasses build their
 * requests from countSize and PAGESIZE. clickToRefresh passes a refresh on to the pull list view
 * once one has been set.
 */
package com.belrazo.android.app.widght.fragment;

import android.support.v4.app.Fragment;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.belrazo.android.app.model.HeadLinesModel;
import com.belrazo.android.app.model.HotestateModel;
import com.belrazo.android.app.utils.LogTools;
import com.belrazo.android.app.widght.RTPullListView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseFragment extends Fragment {

    /**
     * Written as multiples of 1000, these three values come to 5000, 900000 and 15000.
     */
    protected static final int SCROLL_TIME = 5 * 1000;
    protected static final int FRESH_TIME = 15 * 60 * 1000;
    protected static final int LATER_START = 15 * 1000;
    /**
     * Page size for list requests: subclasses send it as the row count and multiply it by
     * countSize - 1 to get the start offset.
     */
    public static final int PAGESIZE = 10;
    protected RelativeLayout footerView;
    protected ProgressBar moreProgressBar;
    public Timer timer;
    public Timer timer1;
    protected RTPullListView mRTPullListView;
    public TimerTask scrollTask;
    protected int visibleLastIndex = 0; // 最后的可视项索引
    protected int visibleItemCount; //当前窗口可见项总数
    public boolean isRefresh = false;
    /**
     * Page number starting at 1; subclasses derive both the start offset and the cache file name
     * from it.
     */
    public int countSize = 1;
    /**
     * Copied onto the clicked model before a category "4" item is opened in the subclasses.
     */
    public int index = 0;
    public long lastTime;
    protected static LogTools log = new LogTools();

    public ArrayList<HeadLinesModel> rScrollPicList = new ArrayList<HeadLinesModel>();
    public ArrayList<HotestateModel> rHotestateDataList = new ArrayList<HotestateModel>();
    public ArrayList<HeadLinesModel> mainListData = new ArrayList<HeadLinesModel>();//listView的List

    public boolean isChangeCity = false;

    public BaseFragment() {
        timer = null;
        timer1 = null;
        scrollTask = null;
    }

    /**
     * 刷新
     */
    public void clickToRefresh() {
        // Does nothing until mRTPullListView has been assigned, so an early call before the view
        // exists is harmless.
        if (mRTPullListView != null) {
            mRTPullListView.clickToRefresh();
        }
    }

    /**
     * 发送列表数据请求
     *
     * @param position
     */
    public abstract void sendListData(int position);

    /**
     * 发送页面图片请求
     *
     * @param position
     */
    public abstract void sendPagePicMessage(int position);

    /**
     * 发送滚动条图片
     *
     * @param position
     */
    public abstract void sendScrollPicMessage(int position);
}
