/*
 * Shows a promotion page in a WebView, using the title and link of the HeadLinesModel passed in
 * the intent. Toolbar buttons give back, forward, reload, retry and share. A WebViewClient
 * switches between the loading, failure and page views as each load starts and finishes. On create
 * the inherited sendShare asks for a share link, which the share button later hands to
 * WXEntryActivity with the title. Content-page replies arriving in onCallback are posted to
 * mHandler, which calls refreshUI to load the first returned item's link.
 */
package com.belrazo.android.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.HeaderlineContentPageMessage;
import com.belrazo.android.app.message.J_Message;
import com.belrazo.android.app.model.HeadLinesModel;
import com.belrazo.android.app.wxapi.WXEntryActivity;
import com.belrazo.android.app.utils.StringUtils;

import java.util.ArrayList;

/**
 * 推广页
 */
public class TuiguangPageActivity extends ShareURlActivity implements
		View.OnClickListener, J_MessageCallback {

	private ImageButton mBack;
	private WebView mWebView;
	private WebSettings webSettings;
	/**
	 * Starts as the model's n_mobile_href, and refreshUI may replace it; the retry and reload
	 * buttons load whatever it holds.
	 */
	private String url;// 链接地址 
	public ArrayList<HeadLinesModel> rHeadLineContentPageList = new ArrayList<HeadLinesModel>();
	/**
	 * mHandler handles only the two content-page codes; the others reach its default branch, which
	 * just hides the progress bar.
	 */
	public static final int HTTP_SUCCUSS_Content_in = 10000; // 请求内容页
	public static final int HTTP_FAIL_Content_in = 10001; // 请求内容页
	public static final int HTTP_SUCCUSS_Pagepic_in = 10002;
	public static final int HTTP_FAIL_Pagepic_in = 10003;
	public static final int HTTP_SUCCUSS_Datalist_in = 10004;
	public static final int HTTP_FAIL_Datalist_in = 10005;
	private ImageView mUp;
	private ImageView mNext;
	private ImageView mRefresh;
	private ImageView mShare;
	private TextView mTextTitle;

	private RelativeLayout mFail_lin;
	private RelativeLayout mSuccess_lin;
	private ImageView mFail_ig;
	private ProgressBar mLoadding_bar;

	/**
	 * Created with the no-argument constructor during activity construction, so it runs messages
	 * on the activity's thread; onCallback posts through it so view changes happen there. Every
	 * message first hides the progress bar.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (mLoadding_bar.getVisibility() == View.VISIBLE) {
				mLoadding_bar.setVisibility(View.GONE);
			}
			switch (msg.what) {
			case HTTP_SUCCUSS_Content_in:
				refreshUI();
				break;
			case HTTP_FAIL_Content_in:
				mFail_lin.setVisibility(View.VISIBLE);
				mSuccess_lin.setVisibility(View.GONE);
				mFail_ig.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.tuiguang_page);
		mHeadLinesModel = (HeadLinesModel) this.getIntent()
				.getSerializableExtra("HeadLinesModel");
		mWebView = (WebView) this.findViewById(R.id.web_content);
		webSettings = mWebView.getSettings();
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// 获取控件
		mFail_lin = (RelativeLayout) this.findViewById(R.id.fail_lin);
		mSuccess_lin = (RelativeLayout) this.findViewById(R.id.success_lin);
		mFail_lin.setVisibility(View.GONE);
		mSuccess_lin.setVisibility(View.VISIBLE);
		mLoadding_bar = (ProgressBar) this.findViewById(R.id.loading_progress);
		mFail_ig = (ImageView) this.findViewById(R.id.loading_again);
		mTextTitle = (TextView) this.findViewById(R.id.tuiguang_tile);
		mBack = (ImageButton) this.findViewById(R.id.back);
		mUp = (ImageView) this.findViewById(R.id.tuiguang_up);
		mNext = (ImageView) this.findViewById(R.id.tuiguang_next);
		mRefresh = (ImageView) this.findViewById(R.id.tuiguang_refresh);
		mShare = (ImageView) this.findViewById(R.id.tuiguang_share);
		String title = mHeadLinesModel.n_title;
		// Titles of 1 to 11 characters are shown; a null, empty or longer title, such as one of 12
		// characters, leaves the layout's own text in place.
		if (title != null && title.length() > 0 && title.length() <= 11) {
			mTextTitle.setText(mHeadLinesModel.n_title);
		}
		mFail_lin.setOnClickListener(this);
		mUp.setOnClickListener(this);
		mNext.setOnClickListener(this);
		mRefresh.setOnClickListener(this);
		mShare.setOnClickListener(this);
		mBack.setOnClickListener(this);

		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.setWebViewClient(new WebViewClient() {
			// Holds the last error code reported; onPageFinished shows the failure view when it is
			// ERROR_HOST_LOOKUP.
			private int errorCode;

			// 点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the URL here stops the WebView from also handling
				// it itself.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				this.errorCode = errorCode;
				log.i("onReceivedError---errorCode----" + errorCode);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				log.i("onPageFinished--errorCode--" + errorCode);
				// Only a host-lookup failure counts; any other error code still reveals the
				// WebView.
				if (errorCode == ERROR_HOST_LOOKUP) {
					mFail_lin.setVisibility(View.VISIBLE);
					mWebView.setVisibility(View.GONE);
					mLoadding_bar.setVisibility(View.GONE);
					mFail_ig.setVisibility(View.VISIBLE);
				} else {
					mFail_lin.setVisibility(View.GONE);
					mWebView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Cleared first so an error from the previous load cannot mark this one as failed.
				// While loading, the failure layout shows the progress bar in place of the retry
				// image.
				errorCode = 0;
				log.i("onPageStarted--url--" + url);
				mFail_lin.setVisibility(View.VISIBLE);
				mWebView.setVisibility(View.GONE);
				mLoadding_bar.setVisibility(View.VISIBLE);
				mFail_ig.setVisibility(View.GONE);
				super.onPageStarted(view, url, favicon);
			}
		});

		url = mHeadLinesModel.n_mobile_href; // 赋值并初始化
		// 判断网络是否连接
		if (!J_Application.getInstance().isConnect()) {
			Toast.makeText(mContext, R.string.net_fail, Toast.LENGTH_LONG)
					.show();
			mFail_lin.setVisibility(View.VISIBLE);
			mLoadding_bar.setVisibility(View.GONE);
			mFail_ig.setVisibility(View.VISIBLE);
		} else  {
			log.i("url----" + url);
			// A link that StringUtils.isWebUrl rejects is not loaded, but the share request is
			// still sent.
			if (StringUtils.isWebUrl(url)) {
				log.i("loadurl----" + url);
				mWebView.loadUrl(url);
			}
			sendShare();
		}

	}

	private void sendContentMessage() {
		HeaderlineContentPageMessage mHeaderlineContentPageMessage = new HeaderlineContentPageMessage(
				this);
		mHeaderlineContentPageMessage.sac = "content";
		mHeaderlineContentPageMessage.sop = "headerline";
		mHeaderlineContentPageMessage.sModel = "";
		mHeaderlineContentPageMessage.sN_mobile_category_id = mHeadLinesModel.n_mobile_category_id;
		mHeaderlineContentPageMessage.sN_mobile_group_id = mHeadLinesModel.n_mobile_group_id;
		mHeaderlineContentPageMessage.sNav = mHeadLinesModel.nav;
		mHeaderlineContentPageMessage.deliver();
		mLoadding_bar.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back: {
			finish();
			break;
		}
		// Acts as retry: with a connection it requests the share link again and reloads url;
		// offline it repeats the offline toast and failure view.
		case R.id.fail_lin: {
			if (!J_Application.getInstance().isConnect()) {
				Toast.makeText(mContext, R.string.net_fail, Toast.LENGTH_LONG)
						.show();
				mFail_lin.setVisibility(View.VISIBLE);
				mLoadding_bar.setVisibility(View.GONE);
				mFail_ig.setVisibility(View.VISIBLE);
			} else {
				sendShare();
				if (StringUtils.isWebUrl(url)) {
					log.i("loadurl----" + url);
					mWebView.loadUrl(url);
				}
			}
			break;
		}
		case R.id.tuiguang_up: {
			// With no page to go back to, this button closes the activity.
			if (mWebView.canGoBack()) {
				mWebView.goBack(); // goBack()表示返回WebView的上一页面
			} else {
				finish();
			}
			break;
		}
		case R.id.tuiguang_next: {
			if (mWebView.canGoForward()) {
				mWebView.goForward();// 返回WebView的前一个页面，和goBack相对。
			}
			break;
		}
		case R.id.tuiguang_refresh: {
			// Loads the stored url rather than the page currently shown, so links followed inside
			// the WebView are left.
			if (StringUtils.isWebUrl(url)) {
				log.i("loadurl----" + url);
				mWebView.loadUrl(url);
			}
			break;
		}
		case R.id.tuiguang_share: {
			Intent intent = new Intent(mContext, WXEntryActivity.class);
			intent.putExtra("n_title", mHeadLinesModel.n_title);
			// shareUrl is passed as it stands, which is null if no successful share reply has
			// arrived yet.
			intent.putExtra("shareUrl",shareUrl);
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public boolean onCallback(J_Message msg) {
		// The superclass call comes first so share replies still set shareUrl; content-page
		// replies are then handled here.
		super.onCallback(msg);
		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		log.i("code-----" + code + "---errorCode---" + errorCode);
		if ("2013090507".equals(code)) {
			HeaderlineContentPageMessage mHeaderlineContentPageMessage = (HeaderlineContentPageMessage) msg;
			// 解析返回码，判断成功失败
			if ("0000000000".equals(errorCode)) {
				// The list is assigned before posting, and refreshUI reads it when mHandler
				// processes the success message. A failure message carries the reply's return
				// message as its object.
				rHeadLineContentPageList = mHeaderlineContentPageMessage.rHeadLineContentPageList;
				mHandler.sendEmptyMessage(HTTP_SUCCUSS_Content_in);

			} else {
				// 解析出错，交给异常处理机制，通知用户
				mHandler.obtainMessage(HTTP_FAIL_Content_in,
						msg.getReturnMessage()).sendToTarget();
			}
		}

		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key walks back through the WebView's history and only leaves the activity once
		// there is nothing to go back to.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void refreshUI() {
		// A null or empty list shows the failure layout. Otherwise the first item's link becomes
		// url, so later reloads and retries use it.
		if (rHeadLineContentPageList != null
				&& rHeadLineContentPageList.size() > 0) {
			mFail_lin.setVisibility(View.GONE);
			mSuccess_lin.setVisibility(View.VISIBLE);
			url = rHeadLineContentPageList.get(0).n_mobile_href; // 赋值并初始化
			log.i("url----" + url);
			if (StringUtils.isWebUrl(url)) {
				log.i("loadurl----" + url);
				mWebView.loadUrl(url);
			}
		} else {
			mFail_lin.setVisibility(View.VISIBLE);
			mSuccess_lin.setVisibility(View.GONE);
		}
	}

}
