/*
 * Hosts the app's channel pager. It builds one content page for each entry in the application's
 * nav list, in list order, and shows the pages in a pager with a tab indicator whose titles come
 * from the same list. The header buttons pass their clicks to the hosting activity, which must be
 * a MainActivity that also implements MyPageChangeListener, because the code casts it to both. Tab
 * changes reach that listener through the indicator, and onStart replays the current page to it.
 * isFirst, isEnd and getCount let callers ask about the pager's position and size.
 */
package com.belrazo.android.app.widght.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belrazo.android.app.J_Application;
import com.belrazo.android.app.MainActivity;
import com.belrazo.android.app.R;
import com.belrazo.android.app.model.NavModel;
import com.belrazo.android.app.utils.LogTools;
import com.belrazo.android.app.widght.MainPagerView;
import com.belrazo.android.app.widght.TabPageIndicator;
import com.belrazo.android.app.widght.TitleProvider;

import java.util.ArrayList;

public class ViewPageFragment extends Fragment implements OnClickListener {

    protected LogTools log = new LogTools();

    /**
     * The {@link android.support.v4.view.ViewPager} that will host the section
     * contents.
     */
    private MainPagerView mPager;

    private MyAdapter mAdapter;

    private Button showLeft;

    private ImageButton showRight;

    private RelativeLayout mRelatvit;

    private ImageView chooseCity, mLine;

    /**
     * Channel list taken from the application; page i and tab title i both come from entry i.
     */
    private ArrayList<NavModel> rNavList;

    /**
     * Holds the entry being processed; the adapter's getTitle overwrites it as well.
     */
    private NavModel mNavModel;

    /**
     * Pages in pager order; the list outlives each view and the inner adapter reads it directly.
     */
    private ArrayList<BaseFragment> pagerItemList = new ArrayList<BaseFragment>();
    private TabPageIndicator mIndicator;

    public ArrayList<BaseFragment> getPagerItemList() {
        return pagerItemList;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.view_pager, null);
        showLeft = (Button) mView.findViewById(R.id.showLeft);
        showRight = (ImageButton) mView.findViewById(R.id.showRight);
        mPager = (MainPagerView) mView.findViewById(R.id.pager);
        mRelatvit = (RelativeLayout) mView.findViewById(R.id.head_layout);
        mLine = (ImageView) mView.findViewById(R.id.line);
        chooseCity = (ImageView) mView.findViewById(R.id.choose_city);

        rNavList = J_Application.getInstance().getrNavList();

        // With no channels there is nothing to page, so the activity is closed and the bare view
        // is returned, and the adapter and indicator are never set up.
        if (rNavList == null || rNavList.size() == 0) {
            getActivity().finish();
            return mView;
        }
        // A view made again for the same fragment keeps the pages already made.
        for (int i = pagerItemList.size(), n = rNavList.size(); i < n; i++) {
            mNavModel = rNavList.get(i);
            BaseFragment fragment = null;
            // nav_id must be a decimal string, or parseInt throws NumberFormatException and the
            // view is not built; for example "8" selects a ZhaopianFragment.
            int index = Integer.parseInt(mNavModel.nav_id);
            switch (index) {
                case 1:
                    // 新闻页
                    fragment = new ToplineFragment();
                    break;
                case 2:
                    // 最新动态

                    fragment = new TrendsFragment();

                    break;
                case 3:
                    // 房地产
                    fragment = new RealefeFragment();

                    break;
                case 4:
                    // 爆料页
                    fragment = new ExplosivechargesFragment();
                    break;
                case 5:
                    // 楼盘详细
                    fragment = new HousesFragment();

                    break;
                case 6:

                    fragment = new HouseAndHomeFragment();

                    break;
                case 7:

                    fragment = new SchoolFragment();
                    break;
                case 8:
                    // 招聘页
                    fragment = new ZhaopianFragment();

                    break;
                default:
                    // A channel id this app does not know gets the news page, so pages and tabs
                    // keep the order of the nav list.
                    fragment = new ToplineFragment();
                    break;
            }
            // Records the page's position in the pager; ZhaopianFragment copies it onto the model
            // it passes to its topic page.
            fragment.index = i;
            pagerItemList.add(fragment);

        }
        // A new adapter is made for each view, and getCount reads pagerItemList, so it reports
        // every page built so far.
        mAdapter = new MyAdapter(getFragmentManager());
        mPager.setAdapter(mAdapter);
        mLine.setOnClickListener(this);

        mIndicator = (TabPageIndicator) mView.findViewById(R.id.indicator);

        mIndicator.setViewPager(mPager);
        if (mIndicator != null) {
            // The activity receives page changes through this cast, so it must implement
            // MyPageChangeListener.
            mIndicator.setmMyPageChangeListener((MyPageChangeListener) getActivity());
        }
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-announces the current page to the activity when the right panel is not shown or when
        // the activity's city id differs from the application's, as after a city switch; equals is
        // called on the activity's id, so that id must not be null.
        if (!((MainActivity) getActivity()).getRightShow() || !((MainActivity) getActivity()).getCityId().equals(J_Application.getInstance().getCityId())) {
            ((MyPageChangeListener) getActivity()).onPageSelected(mPager.getCurrentItem());
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached after onCreateView has found the buttons, and each one casts the
        // activity to MainActivity only when it is clicked.
        showLeft.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showLeft();
            }
        });
        showRight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showRight();
            }
        });
        // An empty click listener makes the header clickable, so taps on it are consumed rather
        // than passed to views beneath.
        mRelatvit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        chooseCity.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).chooseCity();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Supplies the built pages and their titles; as an inner class it reads the outer lists, so it
     * also sees pages added later.
     */
    public class MyAdapter extends FragmentPagerAdapter implements TitleProvider {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pagerItemList.size();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // A position past the end gets the first page; for example, position 5 with 3 pages
            // returns page 0.
            if (position < pagerItemList.size()) {
                fragment = pagerItemList.get(position);
            } else {
                fragment = pagerItemList.get(0);
            }
            return fragment;
        }

        @Override
        public String getTitle(int position) {
            // Titles are read by position from the nav list, which matches page order because the
            // pages were built in nav-list order.
            mNavModel = rNavList.get(position);
            return mNavModel.nav_name;
        }
    }

    public boolean isFirst() {
        // True when the current item is 0, which is also the case for an empty pager; false before
        // the view exists.
        return mPager != null && mPager.getCurrentItem() == 0;
    }

    public boolean isEnd() {
        // With no pages the target is -1, so this is false; with 3 pages it is true only on item
        // 2.
        return mPager != null && mPager.getCurrentItem() == (pagerItemList.size() - 1);
    }

    public int getCount() {
        return pagerItemList != null ? pagerItemList.size() : 0;
    }

    /**
     * Implemented by the hosting activity; the indicator and onStart both call it with the
     * selected page index.
     */
    public interface MyPageChangeListener {

        /**
         * This method will be invoked when a new page becomes selected.
         * 
         * @param position Position index of the new selected page.
         */
        public void onPageSelected(int position);
    }

}
