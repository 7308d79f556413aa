/*
 * The activity shows two paged lists of comments for the logged-in user. The "pingwo" list is
 * backed by rPinglunWOList and filled by PinglunMoMessage requests with action "commentme". The
 * "woping" list is backed by rMyPinglunList and filled by WoPinglunMessage requests with action
 * "mycomment". Requests are sent with deliver(), and their replies come back through onCallback,
 * which forwards them by business code to mHandler. mHandler appends each page, rebinds the
 * adapter, drops the loading footer and advances that list's page counter. Clicks, scrolling and
 * item taps are shared by both lists, so each handler checks whether mPinglun_list_wp is visible
 * to decide which list's state it touches.
 */
package com.belrazo.android.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belrazo.android.app.adapter.PinglunMessageAdapter;
import com.belrazo.android.app.common.MyAccount;
import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.J_Message;
import com.belrazo.android.app.message.PinglunMoMessage;
import com.belrazo.android.app.message.WoPinglunMessage;
import com.belrazo.android.app.model.PinglunMeModel;
import com.belrazo.android.app.widght.ProgressDialogExp;
import com.belrazo.android.app.widght.RTPullListView;

import java.util.ArrayList;

/**
 * The activity is its own listener for clicks, item clicks, radio changes, scroll events and
 * message callbacks, so one instance's fields hold the paging state for both lists.
 */
@SuppressLint("NewApi")
public class MyPinglunActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener, OnCheckedChangeListener,J_MessageCallback, OnTouchListener,
		OnScrollListener {
	private ImageButton mBack_button;
	private ImageButton mLogin_button;
	private RadioButton mPingwo_text;
	private RadioButton mWoping_text;
	private RadioGroup mRadioGroup;
	private RTPullListView mPinglun_list_pw;
	private RTPullListView mPinglun_list_wp;
	private PinglunMessageAdapter mPinglunMessageAdapter;
	private PinglunMessageAdapter mPinglunMessageAdapter1;
	/**
	 * Holds every "woping" row loaded so far; each successful page is appended, and nothing in
	 * this class clears it.
	 */
	public ArrayList<PinglunMeModel> rMyPinglunList = new ArrayList<PinglunMeModel>();
	/**
	 * Holds every "pingwo" row loaded so far, appended page by page like rMyPinglunList.
	 */
	public ArrayList<PinglunMeModel> rPinglunWOList = new ArrayList<PinglunMeModel>();

	private RelativeLayout mNoLoginPinglun;
	private LinearLayout mLoginPinglun;
	/**
	 * Vertical position of the popup menu fa_lin, recomputed on each item click.
	 */
	private int downY;
	private LinearLayout fa_lin;
	private LinearLayout pl_ding_lin;
	private LinearLayout pl_shoucan_lin;
	private LinearLayout pl_reback_lin;
	private ImageView pl_ding_image;
	private ImageView pl_shoucan_image;
	private ImageView pl_reback_image;
	/**
	 * Stays true until the first resume while logged in, which triggers the initial load.
	 */
	private boolean isFirstLoad = true;
	protected int visibleItemCount_mypl;
	protected int visibleItemCount_plme;
	/**
	 * visibleLastIndex_* hold firstVisibleItem + visibleItemCount from the last onScroll call, for
	 * comparison in onScrollStateChanged.
	 */
	protected int visibleLastIndex_mypl = 0;
	protected int visibleLastIndex_plme = 0;
	/**
	 * Each request asks for 20 rows starting at (page - 1) * 20, so page 3 starts at offset 40.
	 */
	private static final int PAGESIZE = 20;
	/**
	 * Page numbers start at 1 and advance only after a successful, non-empty reply.
	 */
	private int myPl_page = 1;
	private int plMe_page = 1;
	protected RelativeLayout footerView;
	protected ProgressBar moreProgressBar;

	private int myPl_start;
	private int plMe_start;
	/**
	 * The row chosen by the most recent item click.
	 */
	private PinglunMeModel mPinglunMeModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_pinglun);
		mBack_button = (ImageButton) findViewById(R.id.back);
		mLogin_button = (ImageButton) findViewById(R.id.my_pl_login_button);
		mPingwo_text = (RadioButton) findViewById(R.id.my_pl_pingwo);
		mWoping_text = (RadioButton) findViewById(R.id.my_pl_woping);
		mPinglun_list_pw = (RTPullListView) findViewById(R.id.pinglun_list_pingwo);
		mPinglun_list_wp = (RTPullListView) findViewById(R.id.pinglun_list_woping);
		// Each adapter is paired with its own backing list; mHandler replaces both adapters after
		// every reply.
		mPinglunMessageAdapter = new PinglunMessageAdapter(mContext,
				rPinglunWOList, 0);
		mPinglunMessageAdapter1 = new PinglunMessageAdapter(mContext,
				rMyPinglunList, 1);
		View viewHead = LayoutInflater.from(mContext).inflate(
				R.layout.pulllist_head, null);
		mPinglun_list_pw.init(mContext, viewHead);
		mPinglun_list_wp.init(mContext, viewHead);
		View footview = LayoutInflater.from(mContext).inflate(
				R.layout.list_footview, null);
		// A single footer view is shared by both lists: it is attached to whichever list is
		// loading more rows and removed when the reply arrives.
		this.footerView = (RelativeLayout) footview
				.findViewById(R.id.list_footview);
		this.moreProgressBar = (ProgressBar) footview
				.findViewById(R.id.footer_progress);
		footerView.setOnClickListener(this);
		mPinglun_list_pw.setAdapter(mPinglunMessageAdapter);
		mPinglun_list_wp.setAdapter(mPinglunMessageAdapter1);
		mNoLoginPinglun = (RelativeLayout) findViewById(R.id.nologin_pl_lin);
		mLoginPinglun = (LinearLayout) findViewById(R.id.login_pl_lin);

		fa_lin = (LinearLayout) findViewById(R.id.pop_list);
		pl_ding_lin = (LinearLayout) findViewById(R.id.pl_ding);
		pl_shoucan_lin = (LinearLayout) findViewById(R.id.pl_shoucan);
		pl_reback_lin = (LinearLayout) findViewById(R.id.pl_reback);
		pl_ding_image = (ImageView) findViewById(R.id.pl_ding_ig);
		pl_shoucan_image = (ImageView) findViewById(R.id.pl_shoucan_ig);
		pl_reback_image = (ImageView) findViewById(R.id.pl_reback_ig);
		pl_ding_lin.setOnClickListener(this);
		pl_shoucan_lin.setOnClickListener(this);
		pl_reback_lin.setOnClickListener(this);

		mBack_button.setOnClickListener(this);
		mLogin_button.setOnClickListener(this);
		mPinglun_list_pw.setOnItemClickListener(this);
		mPinglun_list_wp.setOnItemClickListener(this);
		mPinglun_list_pw.setOnScrollListener(this);
		mPinglun_list_wp.setOnScrollListener(this);
		mRadioGroup = (RadioGroup) findViewById(R.id.my_pl_radio_grw);
		mRadioGroup.setOnCheckedChangeListener(this);
	}

	/**
	 * Requests the current myPl_page without advancing it. Only the first page shows a blocking
	 * progress dialog, while later pages rely on the footer's progress bar.
	 */
	private void sendMyPinglunMessage() {
		WoPinglunMessage mWoPinglunMessage = new WoPinglunMessage(this);
		mWoPinglunMessage.sac = "mycomment";
		mWoPinglunMessage.sop = "user";
		mWoPinglunMessage.sUsername = MyAccount.userName;
		mWoPinglunMessage.sStart = (myPl_page - 1) * PAGESIZE;
		mWoPinglunMessage.sCount = PAGESIZE;
		mWoPinglunMessage.deliver();
		if (myPl_page == 1) {
			mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
					getString(R.string.loadding), mWoPinglunMessage);
		}
	}

	/**
	 * Same as sendMyPinglunMessage but for the "pingwo" list and plMe_page.
	 */
	private void sendPinglunMeMessage() {
		PinglunMoMessage mPinglunMoMessage = new PinglunMoMessage(this);
		mPinglunMoMessage.sac = "commentme";
		mPinglunMoMessage.sop = "user";
		mPinglunMoMessage.sUsername = MyAccount.userName;
		mPinglunMoMessage.sStart = (plMe_page - 1) * PAGESIZE;
		mPinglunMoMessage.sCount = PAGESIZE;
		mPinglunMoMessage.deliver();
		if (plMe_page == 1) {
			mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
					getString(R.string.loadding), mPinglunMoMessage);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When logged out, the no-login panel and login button are shown and nothing is fetched,
		// so the first load waits for a resume while logged in, for example on return from
		// LoginActivity.
		if (MyAccount.isLogin) {
			mLogin_button.setVisibility(View.GONE);
			mNoLoginPinglun.setVisibility(View.GONE);
			mLoginPinglun.setVisibility(View.VISIBLE);
			// isFirstLoad makes the automatic load run only on the first resume while logged in. Later
			// resumes keep what is already loaded.
			if (isFirstLoad) {
				isFirstLoad = false;
				// Only the "pingwo" list loads here; "woping" loads the first time its radio
				// button is checked.
				sendPinglunMeMessage();
			}

		} else {
			mNoLoginPinglun.setVisibility(View.VISIBLE);
			mLoginPinglun.setVisibility(View.GONE);
			mLogin_button.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onClick(View v) {
		Intent mIntent;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.my_pl_login_button:
			if (MyAccount.isLogin) {
				Toast.makeText(mContext, R.string.login_ed, Toast.LENGTH_LONG)
						.show();
			} else {
				mIntent = new Intent(mContext, LoginActivity.class);
				startActivity(mIntent);
			}
			break;
		case R.id.list_footview:
			// A footer click loads the next page of whichever list is currently visible.
			if (mPinglun_list_wp.getVisibility() == View.VISIBLE) {
				sendMyPinglunMessage();
			} else {
				sendPinglunMeMessage();
			}
			break;

		}

	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {

		log.i("downY--111--" + downY);

		// Rows whose top is above 150 px get the menu below them, and others get it above them.
		// For example, a top of 100 and a height of 80 give 180, while a top of 400 and a menu
		// height of 120 give 280.
		downY = view.getTop();
		if (downY < 150) {

			downY = downY + view.getHeight();

		} else {
			downY = downY - fa_lin.getHeight();
		}
		log.i("downY----" + downY);
		// Places the popup at x 0 and y downY.
		fa_lin.setLayoutParams(new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT,
				0, downY));
		// The click position is offset by one before indexing, so position 1 maps to element 0 of
		// the visible list's backing data.
		if (mPinglun_list_pw.getVisibility() == View.VISIBLE) {
			mPinglunMeModel = this.rPinglunWOList
					.get(position - 1);
		} else {
			mPinglunMeModel = this.rMyPinglunList
					.get(position - 1);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			// 手指移动时隐藏弹出菜单
			fa_lin.setVisibility(View.GONE);
			break;

		}
		// Returning false leaves the event unconsumed, so the touched view still handles it.
		return false;

	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
		// Switching tabs hides the popup and fetches only when the target list is still empty, so
		// switching back and forth does not refetch.
		switch (checkId) {
		case R.id.my_pl_pingwo:
			mPinglun_list_wp.setVisibility(View.GONE);
			mPinglun_list_pw.setVisibility(View.VISIBLE);
			fa_lin.setVisibility(View.GONE);
			if (rPinglunWOList == null || rPinglunWOList.size() <= 0) {
				sendPinglunMeMessage();
			}

			break;
		case R.id.my_pl_woping:
			mPinglun_list_wp.setVisibility(View.VISIBLE);
			mPinglun_list_pw.setVisibility(View.GONE);
			fa_lin.setVisibility(View.GONE);
			if (rMyPinglunList == null || rMyPinglunList.size() <= 0) {
				sendMyPinglunMessage();
			}
			break;
		}

	}

	/**
	 * The handler is created while the activity is constructed, so its messages run on that
	 * thread's looper. It dismisses any progress dialog for every message, whether success or
	 * failure.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			switch (msg.what) {
			case HTTP_SUCCUSS_MyPinglun_in:
				WoPinglunMessage mWoPinglunMessage = (WoPinglunMessage) msg.obj;
				ArrayList<PinglunMeModel> mList = mWoPinglunMessage.rMyPinglunList;
				if (mList != null && mList.size() > 0) {
					// New rows are appended, never replacing earlier pages.
					rMyPinglunList.addAll(mList);
				}
				log.i("rMyPinglunList----1111--" + rMyPinglunList.size());
				// Setting a fresh adapter resets the list position, so setSelection then scrolls
				// to the first new row. For example, 20 rows held plus 20 received gives a size of
				// 40 and selection 20.
				mPinglunMessageAdapter1 = new PinglunMessageAdapter(mContext,
						rMyPinglunList, 1);
				mPinglun_list_wp.setAdapter(mPinglunMessageAdapter1);
				mPinglun_list_wp.removeFooterView(footerView);
				if (mList != null && mList.size() > 0) {
					mPinglun_list_wp.setSelection(rMyPinglunList.size()
							- mList.size());
					// The page advances only when rows arrived, so an empty reply leaves the next
					// request at the same offset.
					myPl_page++;
				} else {
					// With no new rows, the selection moves to the end of the list.
					mPinglun_list_wp.setSelection(rMyPinglunList.size());
				}
				mPinglunMessageAdapter1.notifyDataSetChanged();
				break;
			case HTTP_FAIL_MyPinglun_in:
				// A failure only removes the footer and shows the server's message; the page is
				// unchanged, so the next attempt requests the same offset.
				mPinglun_list_wp.removeFooterView(footerView);
				String str = (String) msg.obj;
				if (str != null && str.length() > 0) {
					Toast.makeText(mContext, str, Toast.LENGTH_LONG).show();
				}
				break;
			// Mirrors the "woping" success branch for rPinglunWOList, mPinglun_list_pw and
			// plMe_page.
			case HTTP_SUCCUSS_PinglunMe_in:
				PinglunMoMessage mPinglunMoMessage = (PinglunMoMessage) msg.obj;
				ArrayList<PinglunMeModel> mList1 = mPinglunMoMessage.rPinglunWOList;
				if (mList1 != null && mList1.size() > 0) {
					rPinglunWOList.addAll(mList1);
				}
				log.i("rPinglunWOList---111---" + rPinglunWOList.size());
				mPinglunMessageAdapter = new PinglunMessageAdapter(mContext,
						rPinglunWOList, 0);
				mPinglun_list_pw.setAdapter(mPinglunMessageAdapter);
				mPinglun_list_pw.removeFooterView(footerView);
				if (mList1 != null && mList1.size() > 0) {
					mPinglun_list_pw.setSelection(rPinglunWOList.size()
							- mList1.size());
					plMe_page++;
				} else {
					mPinglun_list_pw.setSelection(rPinglunWOList.size());
				}
				mPinglunMessageAdapter.notifyDataSetChanged();
				break;
			case HTTP_FAIL_PinglunMe_in:
				mPinglun_list_pw.removeFooterView(footerView);
				String str1 = (String) msg.obj;
				if (str1 != null && str1.length() > 0) {
					Toast.makeText(mContext, str1, Toast.LENGTH_LONG).show();
				}
				break;
			}
			// Passes the message on to the base Handler after the UI work is done.
			super.handleMessage(msg);
		}

	};
	/**
	 * These what codes link onCallback to mHandler, one success code and one failure code per
	 * request type.
	 */
	public static final int HTTP_SUCCUSS_MyPinglun_in = 10000;
	public static final int HTTP_FAIL_MyPinglun_in = 10001;
	public static final int HTTP_SUCCUSS_PinglunMe_in = 10002;
	public static final int HTTP_FAIL_PinglunMe_in = 10003;

	@Override
	public boolean onCallback(J_Message msg) {
		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		log.i("code-----" + code + "---errorCode---" + errorCode);
		if ("2013090585".equals(code)) {
			WoPinglunMessage mWoPinglunMessage = (WoPinglunMessage) msg;
			if ("0000000000".equals(errorCode)) {
				mHandler.obtainMessage(HTTP_SUCCUSS_MyPinglun_in,
						mWoPinglunMessage).sendToTarget();
			} else {
				mHandler.obtainMessage(HTTP_FAIL_MyPinglun_in,
						msg.getReturnMessage()).sendToTarget();
			}

		} else if ("2013090586".equals(code)) {
			PinglunMoMessage mPinglunMoMessage = (PinglunMoMessage) msg;
			if ("0000000000".equals(errorCode)) {
				mHandler.obtainMessage(HTTP_SUCCUSS_PinglunMe_in,
						mPinglunMoMessage).sendToTarget();
			} else {
				mHandler.obtainMessage(HTTP_FAIL_PinglunMe_in,
						msg.getReturnMessage()).sendToTarget();
			}
		}
		return false;

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Both lists share this listener, so the values updated depend on which list is visible,
		// not on the view argument.
		if (mPinglun_list_wp.getVisibility() == View.VISIBLE) {
			this.visibleItemCount_mypl = visibleItemCount - 1;
			this.visibleLastIndex_mypl = firstVisibleItem + visibleItemCount;
		} else {
			this.visibleItemCount_plme = visibleItemCount - 1;
			this.visibleLastIndex_plme = firstVisibleItem + visibleItemCount;
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mPinglun_list_wp.getVisibility() == View.VISIBLE) {
			// Compares against the "woping" adapter's count to tell whether the user has scrolled
			// to the bottom.
			int itemsLastIndex = this.mPinglunMessageAdapter1.getCount();
			int lastIndex = itemsLastIndex + 1;
			log.i("visibleLastIndex_mypl--" + visibleLastIndex_mypl
					+ "--lastIndex---" + lastIndex
					+ "------rMyPinglunList.size()--" + rMyPinglunList.size());
			// lastIndex is the adapter count plus one extra row, so this matches when the last row
			// is on screen. Paging only starts once at least one full page (20) is loaded, and not
			// while the footer of a pending page is attached.
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
					&& this.visibleLastIndex_mypl == lastIndex
					&& rMyPinglunList != null && rMyPinglunList.size() >= PAGESIZE
					&& mPinglun_list_wp.getFooterViewsCount() == 0) {
				// The footer is removed before being added so it is never attached twice. The
				// progress bar is then shown while the next page loads.
				mPinglun_list_wp.removeFooterView(footerView);
				mPinglun_list_wp.addFooterView(footerView);
				moreProgressBar.setVisibility(View.VISIBLE);
				sendMyPinglunMessage();
			}
		} else {
			// The "pingwo" branch repeats the same bottom check, using its own adapter, list,
			// footer state and page counter.
			int itemsLastIndex = this.mPinglunMessageAdapter.getCount();
			int lastIndex = itemsLastIndex + 1;
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
					&& this.visibleLastIndex_plme == lastIndex
					&& rPinglunWOList != null && rPinglunWOList.size() >= PAGESIZE
					&& mPinglun_list_pw.getFooterViewsCount() == 0) {
				mPinglun_list_pw.removeFooterView(footerView);
				mPinglun_list_pw.addFooterView(footerView);
				moreProgressBar.setVisibility(View.VISIBLE);
				sendPinglunMeMessage();
			}
		}

	}

}
