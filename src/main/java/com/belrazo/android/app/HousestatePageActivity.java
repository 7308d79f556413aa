/*
 * Shows a house content page in a WebView. onCreate reads a serialized HotestateDetailModel from
 * the intent, sets up the views and WebView, and sends a content request built from the model's
 * group id, nav and the night-mode preference. The reply comes back through onCallback, which
 * stores the returned list and hands off to mHandler. mHandler hides the spinner and either loads
 * the first item's URL via refreshUI or shows the failure layout, where a tap repeats the request.
 * MyWebViewClient keeps link loads inside the view and swaps between the failure layout and the
 * page using the error code recorded during each load.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrazo.android.app.database.J_SharePrefrenceManager;
import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.HotestateContentPageMessage;
import com.belrazo.android.app.message.J_Message;
import com.belrazo.android.app.model.HotestateContentModel;
import com.belrazo.android.app.model.HotestateDetailModel;
import com.belrazo.android.app.utils.StringUtils;

import java.util.ArrayList;

public class HousestatePageActivity extends BaseActivity implements View.OnClickListener, J_MessageCallback{

	/**
	 * Message codes passed through mHandler; onCallback sends the content success and failure
	 * codes.
	 */
	public static final int HTTP_SUCCUSS_Content_in = 10000;
	/**
	 * 请求失败
	 */
	public static final int HTTP_FAIL_Content_in = 10001;

	public static final int HTTP_SUCCUSS_Pagepic_in = 10002;
	/**
	 * 请求失败
	 */
	public static final int HTTP_FAIL_Pagepic_in = 10003;

	public static final int HTTP_SUCCUSS_Datalist_in = 10004;
	/**
	 * 请求失败
	 */
	public static final int HTTP_FAIL_Datalist_in = 10005;

	/**
	 * Holds the list from the last successful reply; refreshUI reads only its first entry.
	 */
	public ArrayList<HotestateContentModel> rhotestateContentPageList = new ArrayList<HotestateContentModel>();
	/**
	 * Must be present in the launching intent, since onCreate reads h_title from it without a null
	 * check.
	 */
	private HotestateDetailModel mHotestateDetailModel;
	private WebView mWebView;
	private WebSettings webSettings;
	private ProgressBar mLoadding_bar;
	private RelativeLayout mFail_lin;
	private LinearLayout mSuccess_lin;
	private ImageView mFail_ig;
	private String url;
	private TextView mTextTitle;
	private ImageView mBack, mShoucan;
	/**
	 * Hides the spinner before either branch, so a reply of either kind ends the loading state.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (mLoadding_bar.getVisibility() == View.VISIBLE) {
				mLoadding_bar.setVisibility(View.GONE);
			}
			switch (msg.what) {
			case HTTP_SUCCUSS_Content_in:
				refreshUI();
				break;
			case HTTP_FAIL_Content_in:
				// The toast shows the fixed net_fail resource, not the return message carried in
				// msg.obj.
				Toast.makeText(mContext, R.string.net_fail, Toast.LENGTH_LONG).show();
				mFail_lin.setVisibility(View.VISIBLE);			
				mSuccess_lin.setVisibility(View.GONE);
				mFail_ig.setVisibility(View.VISIBLE);
				break;
			}
			super.handleMessage(msg);
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_main_page);
		
		Intent intent = getIntent();
		mHotestateDetailModel = (HotestateDetailModel) intent.getSerializableExtra("HotestateDetailModel");
		
		mWebView = (WebView) findViewById(R.id.web_content);
		webSettings = mWebView.getSettings();
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		
		mFail_lin = (RelativeLayout) findViewById(R.id.fail_lin);
		mSuccess_lin = (LinearLayout) findViewById(R.id.success_lin);
		
		// The success layout is shown from the start and stays up until a reply switches it.
		mFail_lin.setVisibility(View.GONE);
		mSuccess_lin.setVisibility(View.VISIBLE);
		
		
		
		mLoadding_bar = (ProgressBar) findViewById(R.id.loading_progress);
		mFail_ig = (ImageView) findViewById(R.id.loading_again);
		
		
		mTextTitle = (TextView) findViewById(R.id.title);
		mBack = (ImageView) findViewById(R.id.back);
		mShoucan = (ImageView) findViewById(R.id.shoucan);
		
		String title = mHotestateDetailModel.h_title;
		// An empty or null title leaves whatever text the layout supplies.
		if (title != null && title.length() > 0) {
			mTextTitle.setText(title);
		}
		
		mFail_lin.setOnClickListener(this);
		mShoucan.setOnClickListener(this);
		mBack.setOnClickListener(this);
		
		
		webSettings.setJavaScriptEnabled(true);
		// 设置webview 跳转页面时是否支持放大、缩小
		webSettings.setBuiltInZoomControls(true);
		// 是否支持javascript打开新的窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 不允许访问文件
		webSettings.setAllowFileAccess(false);
		
		MyWebViewClient mMyWebViewClient = new MyWebViewClient();
		mWebView.setWebViewClient(mMyWebViewClient);
		// Called last so every view the request toggles has already been looked up.
		sendContentMessage();
	}
	
	/**
	 * Builds and delivers the content request, then shows the spinner and hides the retry image.
	 * It runs from onCreate and again on each tap of the failure layout.
	 */
	private void sendContentMessage() {
		HotestateContentPageMessage mHotestateContentPageMessage = new HotestateContentPageMessage(HousestatePageActivity.this);
		mHotestateContentPageMessage.sac = "content";
		mHotestateContentPageMessage.sop = "hotestate";
		
		boolean isNight = J_SharePrefrenceManager.getNightModel();
		// Night mode on sends sModel "1"; off sends "0".
		if (isNight) {
			mHotestateContentPageMessage.sModel = "1";
		} else {
			mHotestateContentPageMessage.sModel = "0";
		}
		mHotestateContentPageMessage.sN_mobile_group_id = mHotestateDetailModel.h_mobile_group_id;
		mHotestateContentPageMessage.sNav = mHotestateDetailModel.nav;
		mHotestateContentPageMessage.deliver();
		
		mLoadding_bar.setVisibility(View.VISIBLE);
		mFail_ig.setVisibility(View.GONE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back:
			finish();
			break;
		case R.id.fail_lin:
			sendContentMessage();
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onCallback(final J_Message msg) {
		// Only replies with this one business code are handled; every path returns false.
		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		log.i("code-----" + code + "---errorCode---" + errorCode);
		if ("2013090571".equals(code)) {
			HotestateContentPageMessage mHotestateContentPageMessage = (HotestateContentPageMessage) msg;
			if ("0000000000".equals(errorCode)) {
					// Replaces the field with the reply's list reference before posting, so
					// refreshUI sees the new data.
					rhotestateContentPageList = mHotestateContentPageMessage.rhotestateContentPageList;
					mHandler.sendEmptyMessage(HTTP_SUCCUSS_Content_in);
			} else {
				// The reply's return message rides along as msg.obj.
				mHandler.obtainMessage(HTTP_FAIL_Content_in, msg.getReturnMessage()).sendToTarget();
			}
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = true;

		// Back is consumed while the WebView has history; only with no page to return to does the
		// activity handle it.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
		} 
		else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;

	}

	// 复写WebViewClient类
	private class MyWebViewClient extends WebViewClient {
		/**
		 * Reset to 0 in onPageStarted, set by onReceivedError, read in onPageFinished, so it
		 * reflects only the current load.
		 */
		private int errorCode;

		/**
		 * Returning true stops the WebView's default handling; a non-null URL not ending in .apk
		 * is loaded in this same view, and a null or .apk URL is dropped.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// .apk 链接不在页面内加载
			if (url == null || url.endsWith(".apk")) {
	           
	        } else {
	        	view.loadUrl(url);
	        }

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
			// A failed host lookup recorded by onReceivedError switches to the failure layout with the retry
			// image; any other value shows the page.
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
			errorCode = 0;
			log.i("onPageStarted--url--" + url);
			// While a page loads, the failure layout and spinner are shown and the WebView hidden;
			// onPageFinished decides what replaces them.
			mFail_lin.setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.GONE);
			mLoadding_bar.setVisibility(View.VISIBLE);
			mFail_ig.setVisibility(View.GONE);
			super.onPageStarted(view, url, favicon);
		}

	}
	
	/**
	 * Shows the first entry's URL, or the failure layout when the list is null or empty.
	 */
	private void refreshUI(){
		if (rhotestateContentPageList != null && rhotestateContentPageList.size() > 0) {
			mFail_lin.setVisibility(View.GONE);
			mSuccess_lin.setVisibility(View.VISIBLE);
			HotestateContentModel mHotestateContentModel = rhotestateContentPageList.get(0);
			url = mHotestateContentModel.h_mobile_url;
			log.i("url----"+url);
			// A URL that fails isWebUrl loads nothing and leaves the success layout up.
			if (StringUtils.isWebUrl(url)) {
				boolean isNight = J_SharePrefrenceManager.getNightModel();
				// In night mode a URL ending in id=5 becomes one ending in id=5&model=1; the
				// endsWith check keeps a repeated load from adding it twice.
				if (isNight && !url.endsWith("&model=1"))
					url = url + "&model=1";
				log.i("loadurl----"+url);
				mWebView.loadUrl(url);
			}
		} else {
			mFail_lin.setVisibility(View.VISIBLE);
			mSuccess_lin.setVisibility(View.GONE);
		}
	}
	
}
