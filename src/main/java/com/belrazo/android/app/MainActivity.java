/*
 * Hosts the main screen: a sliding menu whose left, right and center panes hold LeftFragment,
 * RightFragment and a ViewPageFragment of pages. The pager reports page changes through
 * onPageSelected. That method sets which side the menu may slide to. It also reloads a page when
 * the city has changed, when the page has no data, or when its last load is older than fifteen
 * minutes. Two handlers run delayed work: one triggers the right pane's update or opens a pushed
 * headline, and the other resets the double-press exit flag.
 */
package com.belrazo.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.Toast;

import com.belrazo.android.app.database.J_SharePrefrenceManager;
import com.belrazo.android.app.internat.task.J_SocketTask;
import com.belrazo.android.app.model.HeadLinesModel;
import com.belrazo.android.app.utils.DrawableDownloadTask;
import com.belrazo.android.app.utils.ExitRun;
import com.belrazo.android.app.utils.LoadImageTask;
import com.belrazo.android.app.utils.ShowImageTask;
import com.belrazo.android.app.widght.SlidingMenu;
import com.belrazo.android.app.widght.fragment.BaseFragment;
import com.belrazo.android.app.widght.fragment.LeftFragment;
import com.belrazo.android.app.widght.fragment.RightFragment;
import com.belrazo.android.app.widght.fragment.ViewPageFragment;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements ViewPageFragment.MyPageChangeListener {
    SlidingMenu mSlidingMenu;
    LeftFragment leftFragment;
    RightFragment rightFragment;
    ViewPageFragment viewPageFragment;
    /**
     * True means the next back press that reaches the exit branch only shows the toast; false
     * means a press within TIME ms exits.
     */
    protected boolean isExit = true; // 是否退出
    /**
     * 1000 * 60 * 15 = 900000 ms, so a page whose last load is older than fifteen minutes is
     * reloaded when selected.
     */
    protected static final int FRESH_TIME = 1000 * 60 * 15;
    /**
     * Delay in ms, used both for the start-up update message and as the window for the second back
     * press.
     */
    protected static final int TIME = 3000;
    /**
     * Message code posted to exitHandler, whose handler ignores it and only resets isExit.
     */
    public static final int EXIT = 1001;
    /**
     * City id read at creation; onPageSelected compares it with the application's current city to
     * detect a change.
     */
    private String cityId;

    public String getCityId() {
        return cityId;
    }

    /**
     * The pager's page list, indexed by page position; onActivityResult reads entry 3 from it.
     */
    private ArrayList<BaseFragment> fragmentArray;
    private static final int BAOLIAO_REQUESTCODE = 1000;
    private HeadLinesModel mHeadLinesModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        cityId = J_SharePrefrenceManager.getCityId();
        init();

    }

    private void init() {
        mSlidingMenu = (SlidingMenu) findViewById(R.id.slidingMenu);
        mSlidingMenu.setLeftView(getLayoutInflater().inflate(
                R.layout.left_frame, null));
        mSlidingMenu.setRightView(getLayoutInflater().inflate(
                R.layout.right_frame, null));
        mSlidingMenu.setCenterView(getLayoutInflater().inflate(
                R.layout.center_frame, null));

        // All three panes are placed in one transaction; commit runs asynchronously, so the
        // fragments may not be attached yet when init returns.
        FragmentTransaction t = this.getSupportFragmentManager()
                .beginTransaction();
        leftFragment = new LeftFragment();
        t.replace(R.id.left_frame, leftFragment);
        rightFragment = new RightFragment();
        rightFragment.setUserVisibleHint(true);
        t.replace(R.id.right_frame, rightFragment);
        viewPageFragment = new ViewPageFragment();
        t.replace(R.id.center_frame, viewPageFragment);
        t.commit();
        fragmentArray = viewPageFragment.getPagerItemList();
        J_SharePrefrenceManager.setExit(false);

        // Setting index to 0 makes a later onPageSelected(0) skip its reload, because index !=
        // position is then false.
        if (J_Application.getInstance().isSetModel()) {

            index = 0;
        } else {

            // The right pane's update check is scheduled TIME ms later only while the stored
            // update-toast flag is false.
            if (!J_SharePrefrenceManager.getUpdateToast()) {
                startHandler.sendEmptyMessageDelayed(0, TIME);
            }
            // A HeadLinesModel extra comes with a push start; message 1 opens its detail page
            // after one second.
            mHeadLinesModel = (HeadLinesModel) getIntent().getSerializableExtra("HeadLinesModel");
            log.i("push---------mHeadLinesModel------------" + mHeadLinesModel);
            if (mHeadLinesModel != null) {
                // 推送进入时延迟打开详情页
                startHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }

    /**
     * Message 0 asks the right pane to send its update message. Message 1 opens
     * MainContentPageActivity with the pushed headline.
     */
    private Handler startHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case 0:
                    rightFragment.sendUpdateMessage();
                    break;
                case 1:
                    Intent intent = new Intent(mContext, MainContentPageActivity.class);
                    intent.putExtra("HeadLinesModel", mHeadLinesModel);
                    startActivity(intent);
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Whether the menu currently allows sliding to the right pane.
     */
    public boolean getRightShow() {

        return mSlidingMenu.isCanSlideRight();
    }

    public void showLeft() {
        mSlidingMenu.showLeftView();
    }

    public void showRight() {

        mSlidingMenu.showRightView();
    }

    public void chooseCity() {

        Intent intent = new Intent(mContext, CityDingzhiActivity.class);
        intent.putExtra("FROMMAIN", "FROMMAIN");
        startActivity(intent);
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    public void lookImageList() {

        Intent intent = new Intent(mContext, ImageViewShowActivity.class);
        startActivity(intent);

    }

    public void baoliao() {

        Intent intent = new Intent(mContext, Baoliao_Activity.class);
        startActivityForResult(intent, BAOLIAO_REQUESTCODE);
    }

    /**
     * These three setters apply the same flag pairs that onPageSelected uses: (false, true) on the
     * last page, (true, false) on the first page, and (false, false) on the pages in between.
     */
    public void setCanSilding() {
        mSlidingMenu.setCanSliding(false, true);
    }

    public void setCanSildingRight() {

        mSlidingMenu.setCanSliding(false, false);
    }

    public void setCanSildingLeft() {
        mSlidingMenu.setCanSliding(true, false);
    }

    /**
     * 爆料成功返回后需要刷新数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        log.i("onActivityResult-------onActivityResult-----------" + requestCode);
        // Only a successful return from the request started by baoliao triggers the refresh.
        if (resultCode == RESULT_OK && requestCode == BAOLIAO_REQUESTCODE) {
            // 发布成功后，刷新最新
            if (resultCode == RESULT_OK) {
                // 主界面新鲜事刷新

                int index = 3;
                // Page 3 is reloaded with the same steps that onPageSelected uses for a stale
                // page.
                BaseFragment fragment = fragmentArray.get(index);
                fragment.clickToRefresh();
                fragment.sendScrollPicMessage(index);
                fragment.sendPagePicMessage(index);
                fragment.countSize = 1;
                fragment.isRefresh = true;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Position last handled by onPageSelected; -1 forces the next selection to be processed, for
     * example after a city change.
     */
    private int index = -1;

    @Override
    public void onPageSelected(int position) {
        // Last page allows only the right pane and first page only the left pane; the application
        // flags record this for onKeyDown.
        if (viewPageFragment.isEnd()) {

            mSlidingMenu.setCanSliding(false, true);
            J_Application.getInstance().setRight(true);
        } else if (viewPageFragment.isFirst()) {

            mSlidingMenu.setCanSliding(true, false);
            J_Application.getInstance().setLeft(true);
        } else {
            mSlidingMenu.setCanSliding(false, false);
            J_Application.getInstance().setLeft(false);
            J_Application.getInstance().setRight(false);
        }

        // Reload logic runs only while the application reports a connection.
        if (J_Application.getInstance().isConnect()) {
            log.i("cityId-----" + cityId + "----getCityId()---" + J_Application.getInstance().getCityId());
            // On a city change every page is flagged, the stored city id is read again, and index
            // is reset to -1 so the current position reloads below.
            if (!cityId.equals(J_Application.getInstance().getCityId())) {
                int n = fragmentArray.size();
                for (int i = 0; i < n; i++) {
                    fragmentArray.get(i).isChangeCity = true;
                }
                cityId = J_SharePrefrenceManager.getCityId();
                index = -1;
            }

            log.i("index-----" + index + "----position---" + position);
            log.i("fragmentArray---------" + fragmentArray.size());
            // An empty page list returns here, before get(position) can fail.
            if (fragmentArray != null && fragmentArray.size() == 0) {
                return;
            }
            BaseFragment fragment = fragmentArray.get(position);
            log.i("index-----" + index + "----position---" + position);
            fragment.index = position;
            // Selecting the same position again does nothing. For example, moving to page 1 with a
            // last load 20 minutes ago gives a distance of 1200000, which is more than 900000, so
            // the page reloads.
            if (index != position) {
                index = position;
                // Last load time is stored per page position.
                long lastTime = J_SharePrefrenceManager.getLastTime(index);
                long time = System.currentTimeMillis();
                long distance = (time - lastTime);
                log.i("fragment.isChangeCity---------" + fragment.isChangeCity);
                log.i("fragment.mainListData.size()---------" + fragment.mainListData.size());
                log.i("fragment.rHotestateDataList.size()---------" + fragment.rHotestateDataList.size());

                if (fragment.isChangeCity || ((fragment.mainListData.size() == 0) && fragment.rHotestateDataList.size() == 0) || distance > FRESH_TIME) {
                    log.i("distance---------" + distance);
                    fragment.clickToRefresh();
                    fragment.sendScrollPicMessage(position);
                    fragment.sendPagePicMessage(position);
                    fragment.countSize = 1;
                    fragment.isRefresh = true;
                    fragment.isChangeCity = false;
                }
            }
        }
    }

    /**
     * 按下返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With no exit pending, back first reveals whichever side pane the current page
            // allows. Otherwise it falls to the double-press exit.
            if (!J_Application.getInstance().isExit()
                    && J_Application.getInstance().isCanRight()) {
                showRight();
            } else if (!J_Application.getInstance().isExit()
                    && J_Application.getInstance().isCanLeft()) {
                showLeft();
            } else {
                if (isExit) {
                    isExit = false;
                    Toast.makeText(mContext, R.string.againExit, Toast.LENGTH_LONG).show();
                    // After TIME ms exitHandler sets isExit back to true, so a press after that
                    // window only shows the toast again.
                    exitHandler.sendEmptyMessageDelayed(EXIT, TIME);
                } else {
                    // Second press within TIME ms of the first.
                    exit();
                }
            }
            // The back key is always consumed here, so the default behaviour of finishing the
            // activity never runs.
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    protected Handler exitHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            isExit = true;
        }
    };

    /**
     * 退出
     */
    private void exit() {
        // Clears the image caches, cancels pending socket tasks, stores the exit flag, runs
        // ExitRun after 100 ms and broadcasts EXIT_ACTION.
        DrawableDownloadTask.clear();
        LoadImageTask.clear();
        DrawableDownloadTask.drawableMap.clear();
        LoadImageTask.drawableMap1.clear();
        ShowImageTask.drawableMapShowImage.clear();
        J_Application.getInstance().clearBitmapMemoryCache();
        J_SocketTask.getInstance().cancelAllTask();
        J_SharePrefrenceManager.setExit(true);
        Handler mHandler = new Handler();
        mHandler.postDelayed(new ExitRun(), 100);
        Intent intentFinish = new Intent(EXIT_ACTION);
        sendBroadcast(intentFinish);
    }


}
