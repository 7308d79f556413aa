/*
 * Abstract fragment that shows a pull-to-refresh news list with a header carousel of pictures, and
 * leaves the reaction to a tapped row or picture to subclasses through clickAction. onCreateView
 * inflates the list, its header and its footer, rebuilds rows from rDataList plus a window of
 * rPagePicList, and restores the carousel at posit. Request results arrive as message codes on
 * mHandler: page pictures chain to sendListData, and list data calls refreshPage, which merges the
 * next window into mainListData and advances countSize. Between onResume and onPause a Timer posts
 * SCROLLPIC to handler to advance the carousel, and this is skipped while isRefresh is set.
 */
package com.belrazo.android.app.widght.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrazo.android.app.J_Application;
import com.belrazo.android.app.MainActivity;
import com.belrazo.android.app.R;
import com.belrazo.android.app.adapter.MainMessageAdapter;
import com.belrazo.android.app.database.J_SharePrefrenceManager;
import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.model.DataModels;
import com.belrazo.android.app.model.HeadLinesModel;
import com.belrazo.android.app.model.NavModel;
import com.belrazo.android.app.utils.DrawableDownloadTask;
import com.belrazo.android.app.widght.ChildPagerView;
import com.belrazo.android.app.widght.PreviewPager;
import com.belrazo.android.app.widght.RTPullListView;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.Timer;

public abstract class ChildBaseFragment extends BaseFragment implements
		J_MessageCallback, AdapterView.OnItemClickListener, AbsListView.OnScrollListener,
		View.OnClickListener {

	/**
	 * mHandler switches on these what codes, one success and one failure code per request kind;
	 * the scroll-picture success code is accepted but does nothing.
	 */
	public static final int HTTP_FAIL_Scroolpic_in = 10001;
	public static final int HTTP_SUCCUSS_Scroollpic_in = 10000;

	public static final int HTTP_FAIL_Pagepic_in = 10003;
	public static final int HTTP_SUCCUSS_Pagepic_in = 10002;

	public static final int HTTP_SUCCUSS_Datalist_in = 10004;
	public static final int HTTP_FAIL_Datalist_in = 10005;

	/**
	 * rPagePicList is read in small windows by getSubList and mixed between list rows; rDataList
	 * holds the latest batch of rows and is cleared once refreshPage has merged it.
	 */
	public ArrayList<HeadLinesModel> rPagePicList = new ArrayList<HeadLinesModel>();
	public ArrayList<HeadLinesModel> rDataList = new ArrayList<HeadLinesModel>();

	public MainMessageAdapter mMainMessageAdapter;

	protected View view;
	protected View viewHead;
	protected PreviewPager mPreviewPager;

	/**
	 * Index of the carousel picture on screen. scrollPic advances it, a swipe sets it, and a pull
	 * refresh resets it to 0.
	 */
	protected int posit = 0;

	protected List<ImageView> mImageList;
	protected FrameLayout mFrameLayout;
	protected ImageButton mExpl_edit;

	protected MyPagerAdapter mMyPagerAdapter;
	protected ViewPager mImageViewPager;
	protected TextView guanggao_tuijian;
	protected TextView guanggao_content;
	protected RelativeLayout mProgress_Lin;
	protected MyOnPageChangeListener mMyOnPageChangeListener;

	protected ProgressBar mLoadding_bar;
	protected ImageView mFail_ig;

	public String sNav;
	protected ArrayList<NavModel> rNavList;

	/**
	 * What codes for handler, kept apart from the HTTP codes handled by mHandler.
	 */
	public static final int TIMER_OUT = 1;
	public static final int REFRESH_CANCEL = 0;
	public static final int SCROLLPIC = 2;

	/**
	 * A TimerTask runs on the timer's own thread, so SCROLLPIC is posted here to move the carousel
	 * on the thread that created this Handler.
	 */
	protected Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case REFRESH_CANCEL:
				isRefresh = false;
				if (mRTPullListView != null) {
					mRTPullListView.onRefreshComplete();
				}

				break;

			case SCROLLPIC:
				// While a refresh rebuilds the carousel and resets posit, timer ticks are dropped
				// rather than moving pages that are being replaced.
				if (!isRefresh) {
					scrollPic();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Request results in order: page pictures arrive first and ask for list data, then list data
	 * builds the rows. refreshPage reads rPagePicList windows, so the pictures must be in place
	 * before the rows are merged.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HTTP_SUCCUSS_Scroollpic_in:
				break;
			case HTTP_SUCCUSS_Pagepic_in:
				// Asks for the list data of the same tab once its pictures are stored.
				sendListData(index);
				break;

			case HTTP_SUCCUSS_Datalist_in:
				refreshPage();
				// Only a pull refresh stamps the time. It is shown on the list and saved per tab
				// index, so onCreateView can restore it, and then REFRESH_CANCEL closes the pull
				// header.
				if (isRefresh) {
					lastTime = System.currentTimeMillis();
					if (mRTPullListView != null) {
						mRTPullListView.setLastTime(lastTime);
					}

					J_SharePrefrenceManager.setLastTime(lastTime, index);
					handler.sendEmptyMessage(REFRESH_CANCEL);
				}
				break;

			case HTTP_FAIL_Scroolpic_in:
				String rScrollPicFail = (String) msg.obj;

				if (rScrollPicFail != null && rScrollPicFail.length() > 0) {
					Toast.makeText(getActivity(), rScrollPicFail,
							Toast.LENGTH_LONG).show();
				}
				// Hides the footer spinner so a later tap on the footer shows it again for the
				// next load.
				if (moreProgressBar.getVisibility() == View.VISIBLE) {
					moreProgressBar.setVisibility(View.GONE);
				}
				break;
			case HTTP_FAIL_Pagepic_in:

				String rPagePicFail = (String) msg.obj;

				if (rPagePicFail != null && rPagePicFail.length() > 0) {
					Toast.makeText(getActivity(), rPagePicFail,
							Toast.LENGTH_LONG).show();
				}
				if (moreProgressBar.getVisibility() == View.VISIBLE) {
					moreProgressBar.setVisibility(View.GONE);
				}
				// A failure must also end a pull refresh, or isRefresh stays true and the carousel
				// timer keeps skipping its ticks.
				if (isRefresh) {
					handler.sendEmptyMessage(REFRESH_CANCEL);
				}
				break;

			case HTTP_FAIL_Datalist_in:
				String rDatalistFail = (String) msg.obj;

				if (rDatalistFail != null && rDatalistFail.length() > 0) {
					Toast.makeText(getActivity(), rDatalistFail,
							Toast.LENGTH_LONG).show();
				}
				if (moreProgressBar.getVisibility() == View.VISIBLE) {
					moreProgressBar.setVisibility(View.GONE);
				}
				if (isRefresh) {
					handler.sendEmptyMessage(REFRESH_CANCEL);
				}

				// Hides the failure/loading panel after a list-data failure and shows the list, whose
				// pull refresh asks again.
				mProgress_Lin.setVisibility(View.GONE);
				mRTPullListView.setVisibility(View.VISIBLE);

				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The nav list is indexed by this fragment's tab index, which must be within rNavList.
		rNavList = J_Application.getInstance().getrNavList();
		mRTPullListView = null;
		view = inflater.inflate(R.layout.topline, null);
		mRTPullListView = (RTPullListView) view.findViewById(R.id.top_list);
		mProgress_Lin = (RelativeLayout) view.findViewById(R.id.fail_lin);

		mFail_ig = (ImageView) view.findViewById(R.id.loading_again);
		mLoadding_bar = (ProgressBar) view.findViewById(R.id.loading_progress);
		viewHead = LayoutInflater.from(getActivity()).inflate(
				R.layout.main_list_head, null);
		mFrameLayout = (FrameLayout) viewHead
				.findViewById(R.id.search_contentLayout);
		mPreviewPager = (PreviewPager) viewHead.findViewById(R.id.previewPager);
		mImageViewPager = (ChildPagerView) viewHead
				.findViewById(R.id.main_item_page);
		mExpl_edit = (ImageButton) view.findViewById(R.id.expl_edit);

		// The edit button is shown only for the tab whose nav entry has nav_id "4". Its taps go to
		// onClick.
		if ("4".equals(rNavList.get(index).nav_id)) {
			mExpl_edit.setVisibility(View.VISIBLE);
			mExpl_edit.setOnClickListener(this);
		} else {
			mExpl_edit.setVisibility(View.GONE);
		}

		guanggao_tuijian = (TextView) viewHead
				.findViewById(R.id.guanggao_title);

		guanggao_content = (TextView) viewHead
				.findViewById(R.id.guanggao_title_content);
		// The header view is handed to the list so the carousel scrolls with the rows.
		mRTPullListView.init(getActivity(), viewHead);
		View footview = LayoutInflater.from(getActivity()).inflate(
				R.layout.list_footview, null);

		footerView = (RelativeLayout) footview
				.findViewById(R.id.list_footview);
		moreProgressBar = (ProgressBar) footview
				.findViewById(R.id.footer_progress);

		footerView.setOnClickListener(this);

		// Rebuilds rows when the view is recreated. Under 5 rows the window is (countSize-1)*2 to
		// countSize*2-2, which is empty when countSize is 1. Under 10 rows it holds one picture,
		// e.g. countSize 2 gives getSubList(2,3).
		if (rDataList != null && rDataList.size() > 0) {

			int N = rDataList.size();
			if (N < 5) {

				mainListData = DataModels.getRealHomeDatas(mainListData,
						rDataList, getSubList((countSize - 1)
								* 2, countSize
								* 2 - 2));
			} else if (N < 10) {
				mainListData = DataModels.getRealHomeDatas(mainListData,
						rDataList, getSubList((countSize - 1)
								* 2, countSize
								* 2 - 1));
			} else {
				// With 10 or more rows, the first N/5 pictures are used, e.g. N=23 gives
				// getSubList(0,4). countSize becomes 23/10 + 1 + 1 = 4 so later loads continue
				// after the rows already shown; a refresh restarts it at 1.
				int count = N / 5;
				if (isRefresh) {
					countSize = 1;
				} else {
					countSize = (N / 10)
							+ (N % 10 > 0 ? 1 : 0) + 1;
				}
				mainListData = DataModels.getRealHomeDatas(mainListData,
						rDataList, getSubList(0, count));
			}

		}
		if (rScrollPicList != null && rScrollPicList.size() > 0) {

			int n = rScrollPicList.size();
			// The carousel is restored at posit only if posit is still inside the list.
			if (posit < n) {
				mFrameLayout.setVisibility(View.VISIBLE);
				HeadLinesModel mHeadLinesModel = rScrollPicList.get(posit);
				String scrollPicId = mHeadLinesModel.n_mobile_category_id;
				guanggao_tuijian.setVisibility(View.VISIBLE);
				// Category ids 1 to 4 choose the label text, and any other id hides the label.
				if ("1".equals(scrollPicId)) {
					guanggao_tuijian.setText(R.string.guanggao_tuiguang);
				} else if ("2".equals(scrollPicId)) {
					guanggao_tuijian.setText(R.string.guanggao_tuji);
				} else if ("3".equals(scrollPicId)) {
					guanggao_tuijian.setText(R.string.guanggao_dujia);
				} else if ("4".equals(scrollPicId)) {
					guanggao_tuijian.setText(R.string.guanggao_zhuangti);
				} else {
					guanggao_tuijian.setVisibility(View.GONE);
				}
				guanggao_content.setText(mHeadLinesModel.n_title);
				// Fresh ImageViews must exist before the adapter is set, because the adapter's
				// count and pages come from mImageList.
				addImage(n);
				if (mMyPagerAdapter == null) {
					mMyPagerAdapter = new MyPagerAdapter();
				}
				mImageViewPager.setAdapter(mMyPagerAdapter);
				mImageViewPager.setCurrentItem(posit);
				// The page indicator and swipe listener only matter with two or more pictures.
				if (n > 1) {
					mPreviewPager.setVisibility(View.VISIBLE);
					if (mMyOnPageChangeListener == null) {
						mMyOnPageChangeListener = new MyOnPageChangeListener();
					}
					mImageViewPager
							.setOnPageChangeListener(mMyOnPageChangeListener);
				} else {
					mPreviewPager.setVisibility(View.GONE);
				}
				mPreviewPager.setTotalItems(n);
				mPreviewPager.setCurrentItem(posit);
				// Only the picture on screen is downloaded now; the others load when
				// onPageSelected fires for them.
				DrawableDownloadTask mDrawableDownloadTask = new DrawableDownloadTask();
				mDrawableDownloadTask.execute("http://www.news-portal.example/"
						+ mHeadLinesModel.n_mobile_pic_group_url,
						mImageList.get(posit));

			}
		} else {
			mFrameLayout.setVisibility(View.GONE);
			// Without a carousel, the loading panel replaces the list while there are no rows or a
			// refresh is running, and the edit button is hidden with it.
			if (mainListData == null || mainListData.size() == 0 || isRefresh) {
				mRTPullListView.setVisibility(View.GONE);
				mProgress_Lin.setVisibility(View.VISIBLE);
				mExpl_edit.setVisibility(View.GONE);
			} else {
				mRTPullListView.setVisibility(View.VISIBLE);
			}
		}

		// The last refresh time is restored per tab index.
		lastTime = J_SharePrefrenceManager.getLastTime(index);
		mRTPullListView.setLastTime(lastTime);
		// The adapter is built once per view lifetime. releax drops it in onDestroyView, so the
		// next onCreateView binds a new one to the new list view.
		if (mMainMessageAdapter == null) {
			mMainMessageAdapter = new MainMessageAdapter(getActivity(),
					mainListData, mRTPullListView);
			mRTPullListView.setAdapter(mMainMessageAdapter);
			mMainMessageAdapter.notifyDataSetChanged();
		}
		log.i("onCreateView---onCreateView-------" + mainListData.size());
		return view;

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		releax();
		log.i("onDestroyView---onDestroyView-------" + index);
	}

	/**
	 * Drops adapters and the page listener, detaches footer and header from the list, and empties
	 * rDataList and then sets it to null. Later reads of rDataList in this class test for null
	 * first.
	 */
	private void releax() {
		if (mMainMessageAdapter != null) {
			mMainMessageAdapter = null;
		}

		if (mMyPagerAdapter != null) {
			mMyPagerAdapter = null;
		}

		if (mMyOnPageChangeListener != null) {
			mMyOnPageChangeListener = null;
		}

		if (mRTPullListView != null) {
			mRTPullListView.removeFooterView(footerView);
			mRTPullListView.removeHeaderView(viewHead);
		}

		if (rDataList != null) {
			rDataList.clear();
			rDataList = null;
		}
		System.gc();
	}

	/**
	 * 设置首页轮播图片切换
	 */
	protected void startTask() {
		// A java.util.TimerTask can be scheduled only once, so startTask must follow stopTask,
		// which nulls both timer and task; onResume and onPause keep that pairing. The first tick
		// waits LATER_START, and later ticks come every SCROLL_TIME.
		if (rScrollPicList != null && rScrollPicList.size() > 1) {
			if (timer1 == null) {
				timer1 = new Timer();
			}

			if (scrollTask == null) {
				scrollTask = new TimerTask() {
					@Override
					public void run() {
						handler.sendEmptyMessage(SCROLLPIC);
					}
				};
			}
			timer1.schedule(scrollTask, LATER_START, SCROLL_TIME);
		}
	}

	/**
	 * A cancelled Timer cannot be reused, so both references are cleared to force new ones in
	 * startTask.
	 */
	private void stopTask() {
		if (timer1 != null) {
			timer1.cancel();
			timer1 = null;
		}
		if (scrollTask != null) {
			scrollTask.cancel();
			scrollTask = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		stopTask();
	}

	@Override
	public void onResume() {
		super.onResume();
		startTask();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopTask();
		// Also cancels the separate timer field when the fragment is destroyed.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Moves the carousel one page on and wraps around: with 3 pictures and posit 2, posit becomes
	 * 3, equals n, and resets to 0. With one picture or none, the timer is stopped.
	 */
	private void scrollPic() {
		int n = rScrollPicList.size();
		posit++;
		if (n <= 1) {
			stopTask();
		}
		if (posit == n) {
			posit = 0;
		}

		if (rScrollPicList != null && rScrollPicList.size() > 0 && posit < n) {
			HeadLinesModel mHeadLinesModel = rScrollPicList.get(posit);
			String scrollPicId = mHeadLinesModel.n_mobile_category_id;
			guanggao_tuijian.setVisibility(View.VISIBLE);
			if ("1".equals(scrollPicId)) {
				guanggao_tuijian.setText(R.string.guanggao_tuiguang);
			} else if ("2".equals(scrollPicId)) {
				guanggao_tuijian.setText(R.string.guanggao_tuji);
			} else if ("3".equals(scrollPicId)) {
				guanggao_tuijian.setText(R.string.guanggao_dujia);
			} else if ("4".equals(scrollPicId)) {
				guanggao_tuijian.setText(R.string.guanggao_zhuangti);
			} else {
				guanggao_tuijian.setVisibility(View.GONE);
			}
			guanggao_content.setText(mHeadLinesModel.n_title);
			mImageViewPager.setCurrentItem(posit);
			mPreviewPager.setCurrentItem(posit);
		}

	}

	/**
	 * Returns pictures start to end, with end cut down to the list size: with 3 pictures, (2,4)
	 * gives one item and (4,6) gives none. A non-empty result is a subList view backed by
	 * rPagePicList, not a copy.
	 */
	protected List<HeadLinesModel> getSubList(int start, int end) {
		List<HeadLinesModel> list = new ArrayList<HeadLinesModel>();
		if (rPagePicList != null && rPagePicList.size() > 0) {
			log.i("rPagePicList----" + rPagePicList.size());

			int length = rPagePicList.size();
			if (length >= end) {
				list = rPagePicList.subList(start, end);
			} else if (length > start && length < end) {
				list = rPagePicList.subList(start, length);
			}

		}
		return list;

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Listeners are attached here because the list view exists once onCreateView has run.
		mRTPullListView.setOnItemClickListener(this);
		mRTPullListView.setOnScrollListener(this);
		mRTPullListView.setonRefreshListener(new RTPullListView.OnRefreshListener() {
			public void onRefresh() {
				// A refresh restarts the carousel at the first page and the windows at countSize
				// 1, then requests scroll pictures and page pictures; page-picture success chains
				// on to list data.
				posit = 0;
				countSize = 1;
				isRefresh = true;
				mRTPullListView.setLastTime(lastTime);
				sendScrollPicMessage(index);
				sendPagePicMessage(index);

			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		if (mainListData != null && mainListData.size() > 0) {
			// Position is one past the data index because a header row sits ahead of the rows.
			HeadLinesModel mHeadLinesModel = mainListData.get(position - 1);
			clickAction(mHeadLinesModel);

		}
	}

	protected abstract void clickAction(HeadLinesModel mHeadLinesModel); 

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.list_footview:
			// Shows the spinner and requests page pictures; on success mHandler chains to
			// sendListData, and refreshPage hides the spinner.
			moreProgressBar.setVisibility(View.VISIBLE);
			sendPagePicMessage(index);
			break;

		case R.id.expl_edit:
			((MainActivity) getActivity()).baoliao();
			break;

		default:
			break;
		}
	}

	/**
	 * Applies new list data. On a refresh it rebuilds the carousel from the first picture with a
	 * new adapter and empties the rows. In every case it merges the current window of pictures
	 * with rDataList, advances countSize, and moves the selection. It does nothing before
	 * onCreateView has set mProgress_Lin.
	 */
	protected void refreshPage() {
		if (mProgress_Lin != null) {
			mProgress_Lin.setVisibility(View.GONE);

			// This check uses the tab index itself, while onCreateView uses the nav_id of the
			// entry at that index.
			if (index == 3) {
				mExpl_edit.setVisibility(View.VISIBLE);
			} else {
				mExpl_edit.setVisibility(View.GONE);
			}

			if (moreProgressBar.getVisibility() == View.VISIBLE) {
				moreProgressBar.setVisibility(View.GONE);
			}

			mRTPullListView.setVisibility(View.VISIBLE);
			log.i("isRefresh--------------"
					+ isRefresh
					+ "--------rScrollPicList_----"
					+ rScrollPicList.size());
			if (isRefresh) {
				if (rScrollPicList != null && rScrollPicList.size() > 0) {
					mFrameLayout.setVisibility(View.VISIBLE);
					HeadLinesModel mHeadLinesModel = rScrollPicList.get(0);
					String scrollPicId = mHeadLinesModel.n_mobile_category_id;
					if ("1".equals(scrollPicId)) {
						guanggao_tuijian.setText(R.string.guanggao_tuiguang);
					} else if ("2".equals(scrollPicId)) {
						guanggao_tuijian.setText(R.string.guanggao_tuji);
					} else if ("3".equals(scrollPicId)) {
						guanggao_tuijian.setText(R.string.guanggao_dujia);
					} else if ("4".equals(scrollPicId)) {
						guanggao_tuijian.setText(R.string.guanggao_zhuangti);
					} else {
						guanggao_tuijian.setVisibility(View.GONE);
					}
					guanggao_content.setText(mHeadLinesModel.n_title);

					int n = rScrollPicList.size();
					// A new adapter is set so the pager rereads the count after addImage has
					// replaced mImageList.
					mMyPagerAdapter = null;
					addImage(n);
					mMyPagerAdapter = new MyPagerAdapter();
					mImageViewPager.setAdapter(mMyPagerAdapter);
					mImageViewPager.setCurrentItem(0);
					if (n > 1) {
						mPreviewPager.setVisibility(View.VISIBLE);
						if (mMyOnPageChangeListener == null) {
							mMyOnPageChangeListener = new MyOnPageChangeListener();
						}
						mImageViewPager
								.setOnPageChangeListener(mMyOnPageChangeListener);
					} else {
						mPreviewPager.setVisibility(View.GONE);
					}
					mPreviewPager.setTotalItems(n);
					mPreviewPager.setCurrentItem(0);
					DrawableDownloadTask mDrawableDownloadTask = new DrawableDownloadTask();
					mDrawableDownloadTask.execute("http://www.news-portal.example/"
							+ mHeadLinesModel.n_mobile_pic_group_url,
							mImageList.get(0));
				} else {
					mFrameLayout.setVisibility(View.GONE);
				}

			}

			if (isRefresh) {
				mainListData.clear();
			}
			// The footer is removed here and is added back only by onScrollStateChanged when more
			// rows are needed.
			mRTPullListView.removeFooterView(footerView);
			if (rDataList != null && rDataList.size() > 0) {

				int N = rDataList.size();
				if (N < 5) {
					mainListData = DataModels.getRealHomeDatas(mainListData,
							rDataList, getSubList(
									(countSize - 1)
											* 2,
									countSize
											* 2 - 2));
				} else if (N < 10) {
					mainListData = DataModels.getRealHomeDatas(mainListData,
							rDataList, getSubList(
									(countSize - 1)
											* 2,
									countSize
											* 2 - 1));
				} else {
					// With 10 or more rows each load adds two pictures, e.g. countSize 2 merges
					// getSubList(2,4).
					mainListData = DataModels.getRealHomeDatas(mainListData,
							rDataList, getSubList((countSize - 1)
									* 2, countSize
									* 2));
				}

				// Moves to the next window, so the following load takes the next pair of pictures.
				countSize++;
				int n = mainListData.size();
				if (mMainMessageAdapter != null) {
					mMainMessageAdapter.notifyDataSetChanged();
				}
				// A refresh jumps to the top. When loading more, the selection is moved back from
				// the new end of the list by the row and picture counts; countSize has already
				// moved on, so the merged window is the one before it.
				if (isRefresh) {
					mRTPullListView.setSelection(0);
				} else if (N < 5) {
					// Under 5 rows the window for countSize 1 is empty, so only the N new rows are
					// stepped back over.
					mRTPullListView.setSelection(n - N);
				} else if (N < 10) {
					// For example, 28 rows after adding N=7 rows and one picture gives selection
					// 28-7-1=20, the first new row.
					mRTPullListView.setSelection(n
							- N
							- getSubList((countSize - 2)
									* 2,
									(countSize - 1) * 2
											- 1).size());
				} else {
					mRTPullListView.setSelection(n
							- N
							- getSubList((countSize - 2)
									* 2, (countSize - 1)
									* 2).size());
				}

				// Emptied so the same batch is never merged twice.
				rDataList.clear();

				log.i("onCreateView-111111111--onCreateView-------"
						+ mainListData.size());
			}
		}
	}

	/**
	 * Reuses the list object but replaces every view, so it always holds exactly n ImageViews, one
	 * per carousel picture.
	 */
	protected void addImage(int n) {
		if (mImageList == null) {
			mImageList = new ArrayList<ImageView>();
		} else {
			mImageList.clear();
		}
		for (int i = 0; i < n; i++) {
			ImageView view = (ImageView) LayoutInflater
					.from(getActivity()).inflate(R.layout.item_image, null);
			mImageList.add(view);
		}
	}

	/**
	 * Each page is the ImageView at the same index of mImageList. instantiateItem returns that
	 * view itself, so isViewFromObject compares by identity.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		@Override
		public void destroyItem(View container, int position, Object object) {
			int count = mImageList.size();
			// addImage may have shrunk mImageList before the pager destroys its old pages, so
			// positions past the end are skipped.
			if (position < count) {
				((ViewPager) container).removeView(mImageList.get(position));
			}
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			return mImageList.size();
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			ImageView imageView = mImageList.get(position);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap on a page sends the scroll picture at that page's position to
					// clickAction.
					if (rScrollPicList != null
							&& rScrollPicList.size() != 0) {
						clickAction(rScrollPicList.get(position));
					}
				}
			});
			((ViewPager) container).addView(imageView, 0);
			return imageView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Syncs posit so the timer continues from the page the user swiped to, downloads that
			// page's picture, and updates the label, the title and the indicator.
			if (rScrollPicList != null && rScrollPicList.size() > 0
					&& position < rScrollPicList.size()) {
				posit = position;
				HeadLinesModel mHeadLinesModel = rScrollPicList.get(position);
				DrawableDownloadTask mDrawableDownloadTask = new DrawableDownloadTask();
				mDrawableDownloadTask.execute("http://www.news-portal.example/"
						+ mHeadLinesModel.n_mobile_pic_group_url,
						mImageList.get(position));
				String scrollPicId = mHeadLinesModel.n_mobile_category_id;
				guanggao_tuijian.setVisibility(View.VISIBLE);
				if ("1".equals(scrollPicId)) {
					guanggao_tuijian.setText(R.string.guanggao_tuiguang);
				} else if ("2".equals(scrollPicId)) {
					guanggao_tuijian.setText(R.string.guanggao_tuji);
				} else if ("3".equals(scrollPicId)) {
					guanggao_tuijian.setText(R.string.guanggao_dujia);
				} else if ("4".equals(scrollPicId)) {
					guanggao_tuijian.setText(R.string.guanggao_zhuangti);
				} else {
					guanggao_tuijian.setVisibility(View.GONE);
				}
				guanggao_content.setText(mHeadLinesModel.n_title);
				mImageViewPager.setCurrentItem(position);
				mPreviewPager.setCurrentItem(position);
			}
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Keeps the scroll position for onScrollStateChanged and shares the first visible index
		// with the pull list.
		this.visibleItemCount = visibleItemCount;

		mRTPullListView.setFirstItemIndex(firstVisibleItem);

		// Last visible list position, header rows included.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// lastIndex equals the adapter's row count, so loading starts only when the scroll stops
		// with that list position visible at the bottom.
		int itemsLastIndex = mMainMessageAdapter.getCount() - 1;
		int lastIndex = itemsLastIndex + 1;

		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == lastIndex) {

			// Loading more is blocked during a refresh and below 10 rows. countSize 1 is raised to
			// 2 so the next window starts after the first two pictures.
			if (!isRefresh && mainListData != null
					&& mainListData.size() >= 10) {
				if (countSize == 1)
					countSize = 2;
				// Removing before adding keeps a single footer, which shows the spinner while
				// sendListData fetches the next batch.
				mRTPullListView.removeFooterView(footerView);
				mRTPullListView.addFooterView(footerView);

				moreProgressBar.setVisibility(View.VISIBLE);

				sendListData(index);

			}
		}
	}

}
