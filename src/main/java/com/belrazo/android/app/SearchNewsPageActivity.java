/*
 * Shows one web page in a WebView, either an ad URL passed as "guanggao" or the href of a passed
 * NewsModel. A custom WebViewClient switches between a loading state and the page on each load,
 * and shows the failure view only for a failed host lookup. The toolbar gives back, forward,
 * refresh and retry, and the last three reload the stored url. onCallback accepts a content reply
 * with its own business code and passes it through mHandler to refreshUI, which replaces url with
 * the first item's href and loads it.
 */
package com.belrazo.android.app;

import android.annotation.SuppressLint;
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
import com.belrazo.android.app.model.NewsModel;
import com.belrazo.android.app.utils.StringUtils;

import java.util.ArrayList;

/**
 * 搜索新闻界面
 * 
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class SearchNewsPageActivity extends BaseActivity implements   View.OnClickListener,J_MessageCallback{
	public static final int HTTP_SUCCUSS_Datalist_in =10004;
	public static final int HTTP_FAIL_Datalist_in =10005;
	public static final int HTTP_SUCCUSS_Pagepic_in =10002;
	public static final int HTTP_FAIL_Pagepic_in =10003;
	public static final int HTTP_SUCCUSS_Content_in =10000;
	public static final int HTTP_FAIL_Content_in =10001;
	/**
	 * Null when the starting intent carries no "NewsModel" extra.
	 */
	private NewsModel mNewsModel;
	private WebSettings webSettings;
	private WebView mWebView;
	private RelativeLayout mFail_lin;
	private RelativeLayout mSuccess_lin;
	private ProgressBar mLoadding_bar;
	private TextView mTextTitle;
	/**刷新*/
	private ImageView mRefresh;
	/**分享*/
	private ImageView mShare;
	/**上一步*/
	private ImageView mUp;
	/**下一步*/
	private ImageView mNext;
	private ImageButton mBack;
	private ImageView mFail_ig;
	/**
	 * Page to load; refresh and retry reuse it, and refreshUI overwrites it.
	 */
	private String url;
	/** 标记整组新闻 */
	public ArrayList<HeadLinesModel> rHeadLineContentPageList = new ArrayList<HeadLinesModel>();
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any handled message hides the loading bar before the case is handled.
			if (mLoadding_bar.getVisibility() == View.VISIBLE) {
				mLoadding_bar.setVisibility(View.GONE);
			}
			switch (msg.what) {
			case HTTP_SUCCUSS_Content_in:
				refreshUI();
				break;
			case HTTP_FAIL_Content_in:
				// The failure case shows the retry layout and ignores the attached server message.
				mFail_lin.setVisibility(View.VISIBLE);
				mSuccess_lin.setVisibility(View.GONE);
				mFail_ig.setVisibility(View.VISIBLE);
				break;
			}
			super.handleMessage(msg);
		}

	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_news_detail_page);
		mNewsModel=(NewsModel) this.getIntent().getSerializableExtra("NewsModel");
		mWebView = (WebView) findViewById(R.id.web_content);
		webSettings = mWebView.getSettings();
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mFail_lin = (RelativeLayout) findViewById(R.id.fail_lin);
		mSuccess_lin = (RelativeLayout) findViewById(R.id.success_lin);
		mFail_lin.setVisibility(View.GONE);
		mSuccess_lin.setVisibility(View.VISIBLE);

		mLoadding_bar = (ProgressBar) findViewById(R.id.loading_progress);
		mFail_ig = (ImageView) findViewById(R.id.loading_again);
		mTextTitle = (TextView) findViewById(R.id.tuiguang_tile);
		 mBack = (ImageButton) findViewById(R.id.back);
	
		 mUp=(ImageView) findViewById(R.id.tuiguang_up);
		 mNext=(ImageView) findViewById(R.id.tuiguang_next);
	     mRefresh=(ImageView) findViewById(R.id.tuiguang_refresh);
	     mShare=(ImageView) findViewById(R.id.tuiguang_share);
	     
	     mFail_lin.setOnClickListener(this);
	     mUp.setOnClickListener(this);
	     mNext.setOnClickListener(this);
	     mRefresh.setOnClickListener(this);
	     mShare.setOnClickListener(this);
	     mBack.setOnClickListener(this);
	     webSettings.setJavaScriptEnabled(true);
			webSettings.setAllowFileAccess(false);
			webSettings.setBuiltInZoomControls(true);// 显示缩放按钮
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			mWebView.setWebViewClient(new WebViewClient(){
				// Last error code for the current load: cleared in onPageStarted and checked in
				// onPageFinished.
				private int errorCode;
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Every link opens inside this WebView; returning true tells the WebView the
					// load was handled here.
					view.loadUrl(url);
					return true;
				}
				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					this.errorCode=errorCode;
					log.i("onReceivedError---errorCode----"+errorCode);
				}
				
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					log.i("onPageFinished--errorCode--"+errorCode);
					// Only a failed host lookup switches to the failure view. Any other code shows the
					// page.
					if(errorCode == ERROR_HOST_LOOKUP){
						mFail_lin.setVisibility(View.VISIBLE);
						mWebView.setVisibility(View.GONE);
						mLoadding_bar.setVisibility(View.GONE);
						mFail_ig.setVisibility(View.VISIBLE);
					}else{
						mFail_lin.setVisibility(View.GONE);
						mWebView.setVisibility(View.VISIBLE);
					}
				}
				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					// Reset so an error from the previous load cannot mark this one as failed.
					errorCode = 0;
					log.i("onPageStarted--url--"+url);
					// While loading, the fail layout is shown with the WebView hidden; the retry
					// image is hidden, so only the loading bar shows.
					mFail_lin.setVisibility(View.VISIBLE);
					mWebView.setVisibility(View.GONE);
					mLoadding_bar.setVisibility(View.VISIBLE);
					mFail_ig.setVisibility(View.GONE);
					super.onPageStarted(view, url, favicon);
				}
				
			});
		    url = this.getIntent().getStringExtra("guanggao");
			// A non-empty "guanggao" extra takes priority and sets the ad title; otherwise the
			// NewsModel's href is used. If neither is present, url stays null.
			if(url!=null && url.length()!=0){
				
				mTextTitle.setText(R.string.guanggao);
				
			}else{
				if(mNewsModel!=null){
					 url=mNewsModel.n_mobile_href;
					
				}
				
			}
			// With no connection the page is not loaded; a toast and the retry image are shown.
			if (!J_Application.getInstance().isConnect()) {
				Toast.makeText(mContext, R.string.net_fail, Toast.LENGTH_LONG)
						.show();
				mFail_lin.setVisibility(View.VISIBLE);
				mLoadding_bar.setVisibility(View.GONE);
				mFail_ig.setVisibility(View.VISIBLE);
			} else {
					log.i("url----"+url);
					// Only a url accepted by isWebUrl is loaded; otherwise the views keep the
					// state set above.
					if(StringUtils.isWebUrl(url)){
						/** WebView加载web资源 */
						log.i("loadurl----"+url);
						mWebView.loadUrl(url); 
					}
			}
         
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
		// Tapping the failure layout retries the stored url under the same connection check as
		// onCreate.
		case R.id.fail_lin:
			if (!J_Application.getInstance().isConnect()) {
				Toast.makeText(mContext, R.string.net_fail, Toast.LENGTH_LONG)
						.show();
				mFail_lin.setVisibility(View.VISIBLE);
				mLoadding_bar.setVisibility(View.GONE);
				mFail_ig.setVisibility(View.VISIBLE);
			} else {
					if(StringUtils.isWebUrl(url)){
						/** WebView加载web资源 */
						log.i("loadurl----"+url);
						mWebView.loadUrl(url); 
					
				
			}
			}
			break;
		case R.id.tuiguang_up:
			// Back in page history if possible; otherwise the screen closes.
			if(mWebView.canGoBack()){
				mWebView.goBack();
			}else{
				finish();
			}
			
			break;
		case R.id.tuiguang_next:
			if(mWebView.canGoForward()){
				mWebView.goForward();
			}
			break;
		case R.id.tuiguang_refresh:
			if(StringUtils.isWebUrl(url)){
				/** WebView加载web资源 */
				log.i("loadurl----"+url);
				mWebView.loadUrl(url); 
			
		
			}
			break;
		default:
			break;
		}

	}
	
	@Override
	public boolean onCallback(J_Message msg) {
		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		log.i("code-----" + code + "---errorCode---" + errorCode);
		if ("2013090507".equals(code)) {
			HeaderlineContentPageMessage mHeaderlineContentPageMessage = (HeaderlineContentPageMessage) msg;
			if ("0000000000".equals(errorCode)) {
				/** 成功 */
				rHeadLineContentPageList = mHeaderlineContentPageMessage.rHeadLineContentPageList;
				mHandler.sendEmptyMessage(HTTP_SUCCUSS_Content_in);
			} else {
				mHandler.obtainMessage(HTTP_FAIL_Content_in,
						msg.getReturnMessage()).sendToTarget();
			}
		}
		return false;
   }
	 @Override 
	    public boolean onKeyDown(int keyCode, KeyEvent event) { 
	        // The back key moves back through page history first, and closes the screen only when
	        // there is no page to go back to.
	        if(keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {  //表示按返回键 时的操作
	        	mWebView.goBack();   //后退
	            return true;    //已处理
	        }
	        return super.onKeyDown(keyCode, event);
	    } 	
	 /**
	  * Uses only the first item of the reply: its href becomes url. An empty or null list shows
	  * the failure layout.
	  */
	 private void refreshUI() {
			if (null != rHeadLineContentPageList
					&& rHeadLineContentPageList.size() > 0) {
				mFail_lin.setVisibility(View.GONE);
				mSuccess_lin.setVisibility(View.VISIBLE);
				HeadLinesModel mHeadLinesModel=rHeadLineContentPageList.get(0);
				url=mHeadLinesModel.n_mobile_href;
				log.i("url----"+url);
				if(StringUtils.isWebUrl(url)){
					/** WebView加载web资源 */
					log.i("loadurl----"+url);
					mWebView.loadUrl(url); 
						
				}
			}else{
				mFail_lin.setVisibility(View.VISIBLE);
				mSuccess_lin.setVisibility(View.GONE);
			}
	 }
	 
	
    
    
}
