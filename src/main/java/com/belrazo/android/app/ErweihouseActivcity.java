/*
 * Opens the web address passed under the "ERWEIMA" extra in a WebView, and finishes at once if the
 * address fails isWebUrl. Links that contain "tel:" go to the phone dialer, and all other links
 * load in the same view. The fail_lin panel shows the progress bar while a page loads. When the
 * page finishes, a host-lookup error shows the retry image; any other result shows the content.
 * The back key moves through the web history before it leaves.
 */
package com.belrazo.android.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.belrazo.android.app.utils.StringUtils;

public class ErweihouseActivcity extends BaseActivity {
	
	private WebView mWebView;
	private WebSettings webSettings;
	private ProgressBar mLoadding_bar;
	private ImageView mFail_ig;
	private RelativeLayout mFail_lin;
	private LinearLayout content_lin;
	
	private String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.erwei_page);
		
		mWebView = (WebView) findViewById(R.id.web_content);
		webSettings = mWebView.getSettings();
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		
		mFail_lin = (RelativeLayout)findViewById(R.id.fail_lin);
		content_lin = (LinearLayout) findViewById(R.id.success_lin);
		mLoadding_bar = (ProgressBar) findViewById(R.id.loading_progress);
		mFail_ig = (ImageView) findViewById(R.id.loading_again);
		
		
		
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.setWebViewClient(new WebViewClient(){
    
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				log.i("url-------------"+url);
				// The match is a plain substring test, so "tel:12345" or any link containing
				// "tel:" goes to the dialer; both branches return true, so the WebView never
				// handles the link itself.
				if(url.contains("tel:")){
					callPhone(url);
					
				}else{
					view.loadUrl(url);
				}
				return true;
			}
			// The code is kept across callbacks on this client and cleared in onPageStarted, so
			// only errors from the current load reach onPageFinished.
			private int errorCode;
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				this.errorCode = errorCode;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// A failed host lookup hides the content and shows the retry image; no click handler is set on
				// fail_lin in this class.
				if(errorCode == ERROR_HOST_LOOKUP){
					mFail_lin.setVisibility(View.VISIBLE);
					mLoadding_bar.setVisibility(View.GONE);
					mFail_ig.setVisibility(View.VISIBLE);
					content_lin.setVisibility(View.GONE);
				}else{
					mFail_lin.setVisibility(View.GONE);
					mWebView.setVisibility(View.VISIBLE);
					content_lin.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				errorCode = 0;
				log.i("onPageStarted--url--"+url);
				// While loading, content_lin is hidden and fail_lin shows only the progress bar;
				// onPageFinished decides which of the two ends up visible.
				mFail_lin.setVisibility(View.VISIBLE);
				mLoadding_bar.setVisibility(View.VISIBLE);
				content_lin.setVisibility(View.GONE);
				
				mFail_ig.setVisibility(View.GONE);
				super.onPageStarted(view, url, favicon);
			}
			
			
		});
		
		url = this.getIntent().getStringExtra("ERWEIMA");
		
		// An extra that is missing or fails isWebUrl closes the screen instead of leaving an empty
		// WebView.
		if(StringUtils.isWebUrl(url)){
			log.i("loadurl----"+url);
			mWebView.loadUrl(url);
		}else{
			this.finish();
		}
		
	}
	
	/**
	 * ACTION_DIAL opens the dialer with the number filled in but does not place the call, so no
	 * call permission is involved.
	 */
	private void callPhone(String call) {
		Intent intent = new Intent();
		intent.setData(Uri.parse(call));
		intent.setAction(Intent.ACTION_DIAL);
		startActivity(intent);

	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
	 @Override  
	    public boolean onKeyDown(int keyCode, KeyEvent event) {  
	        // Check if the key event was the Back button and if there's history  
	        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {  
	            mWebView.goBack();  
	            return true;  
	        }  
	        return super.onKeyDown(keyCode, event);  
	    }
	
	 
}
