/*
 * Shows one daily task's web page in a WebView, with a panel that doubles as loading indicator and
 * retry button. onCreate reads the task from the intent and loads its duty_href only when the
 * device is connected and the address passes isWebUrl, adding a night-mode parameter when that
 * preference is on. The WebViewClient keeps all navigation in this view: onPageStarted clears the
 * stored error code and shows the panel with the progress bar, and onPageFinished uses that code
 * to show either the page or the retry image. Taps on the buttons and on the panel reload the page
 * or move through history, and the hardware back key steps back through the web history before
 * leaving.
 */
package com.belrazo.android.app;

import android.graphics.Bitmap;
import android.os.Bundle;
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

import com.belrazo.android.app.database.J_SharePrefrenceManager;
import com.belrazo.android.app.model.HeadLinesModel;
import com.belrazo.android.app.model.UserTaskDailyModel;
import com.belrazo.android.app.utils.StringUtils;

import java.util.ArrayList;

public class DutyDetailActivity extends BaseActivity implements View.OnClickListener{
	
	private WebView mWebView;
	private WebSettings webSettings;
	private ImageButton mBack;
	private ProgressBar mLoadding_bar;
	private ImageView mFail_ig;
	private RelativeLayout mFail_lin;
	private RelativeLayout mSuccess_lin;
	private ImageView mUp;
	private ImageView mNext;
	private ImageView mRefresh;
	private TextView mTextTitle;
	
	private String url;
	public ArrayList<HeadLinesModel> rHeadLineContentPageList = new ArrayList<HeadLinesModel>();
	private UserTaskDailyModel mUserTaskDailyModel;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.duty_detail);
		
		// The caller must put a UserTaskDailyModel under this key, because duty_href is read from
		// it below before any page loads.
		mUserTaskDailyModel = (UserTaskDailyModel) getIntent().getSerializableExtra("UserTaskDailyModel");
		
		mWebView = (WebView) findViewById(R.id.web_content);
		webSettings = mWebView.getSettings();
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		
		mFail_lin = (RelativeLayout)findViewById(R.id.fail_lin);
		mSuccess_lin = (RelativeLayout) findViewById(R.id.success_lin);
		// The panel starts hidden and the content area visible; the client's callbacks switch them
		// once a page begins loading.
		mFail_lin.setVisibility(View.GONE);
		mSuccess_lin.setVisibility(View.VISIBLE);
		
		mLoadding_bar = (ProgressBar) findViewById(R.id.loading_progress);
		mFail_ig = (ImageView) findViewById(R.id.loading_again);
		
		mTextTitle = (TextView)findViewById(R.id.tuiguang_tile);
		mBack = (ImageButton)findViewById(R.id.back);
		mUp = (ImageView) findViewById(R.id.tuiguang_up);
		mNext = (ImageView)findViewById(R.id.tuiguang_next);
		mRefresh = (ImageView)findViewById(R.id.tuiguang_refresh);
		
		mFail_lin.setOnClickListener(this);
		mUp.setOnClickListener(this);
		mNext.setOnClickListener(this);
		mRefresh.setOnClickListener(this);
		mBack.setOnClickListener(this);
		
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.setWebViewClient(new WebViewClient(){
    
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			// This field lives on the single client instance and so persists across callbacks;
			// onPageStarted resets it so an error from an earlier page cannot mark a later one as
			// failed.
			private int errorCode;
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Only the last reported code is kept, and onPageFinished acts only on
				// ERROR_HOST_LOOKUP.
				this.errorCode = errorCode;
				log.i("onReceivedError---errorCode----"+errorCode);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				log.i("onPageFinished--errorCode--"+errorCode);
				
				// Only a failed host lookup switches to the failure panel; any other value, including 0
				// when no error was reported since the page started, shows the page.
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
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				errorCode = 0;
				log.i("onPageStarted--url--"+url);
				// During loading the failure panel serves as the loading overlay: the progress bar
				// is visible, the retry image is hidden, and the WebView stays hidden until
				// onPageFinished.
				mFail_lin.setVisibility(View.VISIBLE);
				mWebView.setVisibility(View.GONE);
				mLoadding_bar.setVisibility(View.VISIBLE);
				mFail_ig.setVisibility(View.GONE);
				super.onPageStarted(view, url, favicon);
			}
			
			
		});
		
		url = mUserTaskDailyModel.duty_href;
		// When offline nothing is loaded; the panel shows the retry image, and tapping the panel
		// runs the same check again in onClick.
		if(!J_Application.getInstance().isConnect()){
			Toast.makeText(mContext, R.string.net_fail,Toast.LENGTH_LONG).show();
			mFail_lin.setVisibility(View.VISIBLE);
			mLoadding_bar.setVisibility(View.GONE);
			mFail_ig.setVisibility(View.VISIBLE);
		}else{
			log.i("url----"+url);
			if(StringUtils.isWebUrl(url)){
				log.i("loadurl----"+url);
				boolean isNight = J_SharePrefrenceManager.getNightModel();
				if(isNight){
					url = url +"&model=1";
				}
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
		case R.id.fail_lin:
			if(!J_Application.getInstance().isConnect()){
				Toast.makeText(mContext, R.string.net_fail,Toast.LENGTH_LONG).show();
				mFail_lin.setVisibility(View.VISIBLE);
				mLoadding_bar.setVisibility(View.GONE);
				mFail_ig.setVisibility(View.VISIBLE);
			}else{
				if(StringUtils.isWebUrl(url)){
					log.i("loadurl----"+url);
					boolean isNight = J_SharePrefrenceManager.getNightModel();
					// Without the endsWith check, each retry after night mode was applied in
					// onCreate would add the parameter again, giving "...&model=1&model=1".
					if (isNight && !url.endsWith("&model=1")){
						url = url +"&model=1";
					}
					mWebView.loadUrl(url);
				}
			}
			break;
		case R.id.tuiguang_up:
			// With no web history, the up button closes the activity instead.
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
		// Refresh reloads the stored starting url rather than whichever page the user has
		// navigated to, and unlike the retry panel it does not check connectivity first.
		case R.id.tuiguang_refresh:
			if(StringUtils.isWebUrl(url)){
				log.i("loadurl----"+url);
				boolean isNight = J_SharePrefrenceManager.getNightModel();
				if (isNight && !url.endsWith("&model=1")){
					url = url +"&model=1";
				}
				mWebView.loadUrl(url);
			}
			break;

		default:
			break;
		}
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
