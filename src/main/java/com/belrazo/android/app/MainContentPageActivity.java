/*
 * Shows one news article, passed in the launching intent, in a WebView, with buttons to refresh,
 * share, comment, open the comment list and toggle a saved favourite. onCreate reads the article
 * model, wires the listeners, sets the favourite icon from the database and loads the article URL,
 * or shows the failure panel when offline. The WebViewClient switches between a loading/failure
 * panel and the content layout as each page starts and finishes, and attaches the swipe listener
 * to whichever is visible. Every load path shares the url field and appends the night-mode flag at
 * most once.
 */
package com.belrazo.android.app;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrazo.android.app.database.J_Databaseoper;
import com.belrazo.android.app.database.J_SharePrefrenceManager;
import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.J_Message;
import com.belrazo.android.app.model.HeadLinesModel;
import com.belrazo.android.app.model.HotcommentsModel;
import com.belrazo.android.app.model.ReplyCommentsModel;
import com.belrazo.android.app.wxapi.WXEntryActivity;
import com.belrazo.android.app.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * 首页新闻内容详情页
 */
@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
public class MainContentPageActivity extends ShareURlActivity implements View.OnClickListener, J_MessageCallback, View.OnTouchListener {
	private ImageButton mRefresh;
	private ImageButton mShare;
	private ImageButton mPinglun;
	private ImageButton mShoucan;
	private ProgressBar mLoadding_bar;
	private TextView mImage_gentie;
	private ImageView mImage_back;

	// Request code for the comment composer; onActivityResult matches it to reload the article so
	// a newly posted comment shows.
	public static final int PL_REQUESTCODE = 1000;
	public ArrayList<HeadLinesModel> rHeadLineContentPageList = new ArrayList<HeadLinesModel>();
	// Article address, shared by every load path; it may carry the appended night-mode suffix, and
	// the endsWith check keeps repeated reloads from stacking it.
	private String url;
	private WebView mWebView;
	private LinearLayout content_lin;
	private WebSettings webSettings;
	// Serves both as the loading panel (spinner shown) and as the failure panel (retry image
	// shown); a click on it retries the load.
	private RelativeLayout mFail_lin;
	private ImageView mFail_ig;

	// Touch coordinates kept between ACTION_DOWN and ACTION_UP so onTouch can measure the swipe
	// distance.
	private float downx;
	private float downy;
	private float upx;
	private float upy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_page_detail);

		// The article arrives as a serializable extra under the key "HeadLinesModel"; without it
		// the activity finishes right after binding the views and does nothing else.
		mHeadLinesModel = (HeadLinesModel) getIntent().getSerializableExtra("HeadLinesModel");

		mWebView = (WebView) findViewById(R.id.web_content);
		webSettings = mWebView.getSettings();
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mFail_lin = (RelativeLayout) findViewById(R.id.fail_lin);
		content_lin = (LinearLayout) findViewById(R.id.content_lin);
		mLoadding_bar = (ProgressBar) findViewById(R.id.loading_progress);
		mFail_ig = (ImageView) findViewById(R.id.loading_again);
		mImage_gentie = (TextView) findViewById(R.id.image_gentie);
		mImage_back = (ImageView) findViewById(R.id.back);
		if (mHeadLinesModel == null) {
			finish();
		} else {
			String count = mHeadLinesModel.n_comment_nums;
			log.i("count-----------" + count);
			if (count != null) {
				if ("".equals(count)) {
				}
			}
			mImage_gentie.setText(mHeadLinesModel.n_comment_nums);
			mRefresh = (ImageButton) this.findViewById(R.id.detail_refresh);
			mShare = (ImageButton) this.findViewById(R.id.detail_share);
			mPinglun = (ImageButton) this.findViewById(R.id.detail_pinglun);
			mShoucan = (ImageButton) this.findViewById(R.id.detail_favi);
			
			mImage_gentie.setOnClickListener(this);
			mImage_back.setOnClickListener(this);
			mFail_lin.setOnClickListener(this);
			mShoucan.setOnClickListener(this);
			mPinglun.setOnClickListener(this);
			mShare.setOnClickListener(this);
			mRefresh.setOnClickListener(this);
			//判断文章是否收藏
			if(mHeadLinesModel.n_mobile_group_id != null){
				// The favourite icon is only switched to its "saved" look when a group id exists
				// and the database reports the article as collected; otherwise the layout's
				// default icon stays.
				boolean isCollected = J_Databaseoper.getDbInstance().checkCollectArticleByid(mHeadLinesModel.n_mobile_group_id);
				if(isCollected){
					boolean isNight = J_SharePrefrenceManager.getNightModel();
					if(isNight){
						mShoucan.setImageDrawable(getResources().getDrawable(R.drawable.night_shoucang_success));
					}else{
						mShoucan.setImageDrawable(getResources().getDrawable(R.drawable.shoucang_success));
					}
					
				}
			}

			
			// JavaScript and script-opened windows are on, file access is off and zoom controls
			// are available for the article page.
			webSettings.setJavaScriptEnabled(true);
			webSettings.setAllowFileAccess(false);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

			mWebView.setWebViewClient(new WebViewClient(){
				// Holds the last error reported for the current page; onReceivedError sets it,
				// onPageFinished reads it and onPageStarted clears it, so an old failure cannot
				// hide a later successful page.
				private int errorCode;
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning true on every path means the WebView never navigates by itself;
					// ordinary links are loaded explicitly in the same view, and a null URL is
					// ignored.
					if(url!=null){
						if(url.startsWith("tel:")){
							Intent intent = new Intent(mContext, AllPLPageActivity.class);
							intent.putExtra("HeadLinesModel", mHeadLinesModel);
							startActivity(intent);
						}else if(url.startsWith("mailto:")){
							// A mailto link is handed to whatever app handles ACTION_SENDTO
							// instead of being loaded in the page.
							Uri uri = Uri.parse(url); 
							Intent intent = new Intent(Intent.ACTION_SENDTO,uri);
							startActivity(intent); 
						}else{
							view.loadUrl(url);
						}
					}
					return true;
				}
				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					this.errorCode = errorCode;
					log.i("onReceivedError---errorCode----"+errorCode);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					log.i("onPageFinished--errorCode--"+errorCode);
					// Only a failed host lookup switches to the failure view. Any other code, or none,
					// shows the content. The touch listener goes on whichever view is now visible,
					// so swipes work on both.
					if(errorCode == ERROR_HOST_LOOKUP){
						mFail_lin.setVisibility(View.VISIBLE);
						mLoadding_bar.setVisibility(View.GONE);
						mFail_ig.setVisibility(View.VISIBLE);
						content_lin.setVisibility(View.GONE);
						mFail_lin.setOnTouchListener(MainContentPageActivity.this);

					}else{
						mFail_lin.setVisibility(View.GONE);
						mWebView.setVisibility(View.VISIBLE);
						content_lin.setVisibility(View.VISIBLE);
						mWebView.setOnTouchListener(MainContentPageActivity.this);
					}

				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					// Cleared at every start so that onPageFinished only sees errors from this
					// load.
					errorCode = 0;
					log.i("onPageStarted--url--"+url);
					// While a page loads, the panel shows the spinner without the retry image and
					// the content layout is hidden.
					mFail_lin.setVisibility(View.VISIBLE);
					mLoadding_bar.setVisibility(View.VISIBLE);
					content_lin.setVisibility(View.GONE);
					mFail_ig.setVisibility(View.GONE);
					super.onPageStarted(view, url, favicon);
				}
			});

			url = mHeadLinesModel.n_mobile_href;

			// Offline, nothing is loaded and the failure panel is shown at once; tapping the panel
			// retries through onClick.
			if(!J_Application.getInstance().isConnect()){
				Toast.makeText(mContext, R.string.net_fail, Toast.LENGTH_LONG).show();
				mFail_lin.setVisibility(View.VISIBLE);
				mLoadding_bar.setVisibility(View.GONE);
				mFail_ig.setVisibility(View.VISIBLE);
				content_lin.setVisibility(View.GONE);
			}else{
				if(StringUtils.isWebUrl(url)){
					boolean isNight = J_SharePrefrenceManager.getNightModel();
					// Example: in night mode a url ending "?id=5" becomes "?id=5&model=1"; a
					// second load finds the suffix and leaves it unchanged.
					if (isNight && !url.endsWith("&model=1")){
						url += "&model=1";
					}
					log.i("loadurl----"+url);
					mWebView.loadUrl(url);

				}
				// Runs only on the connected path; the share link it prepares is what the share
				// button later passes on.
				sendShare();
			}


		}



	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 记录按下和抬起的坐标，判断水平滑动方向
		float x = event.getX();
		float y = event.getY();
		Log.i("x--------" + x, "y-------" + y);
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// 下
				this.downx = event.getX();
				this.downy = event.getY();
				Log.i("downx--------" + downx, "downy-------" + downy);
				break;

			case MotionEvent.ACTION_UP:
				// 抬起
				this.upx = event.getX();
				this.upy = event.getY();

				// Example: down at x=400,y=300 and up at x=250,y=340 gives instancX=-150 and
				// instancY=40; -150 is below -100 and its size beats 40, so the comment list
				// opens. A gain of more than 100 that dominates closes the screen instead.
				float instancX = upx - downx;
				float instancY = upy - downy;
				if(instancX < -100) {
					// 起点大于终点的向左滑屏
					if(Math.abs(instancX) > Math.abs(instancY)) {
						Intent intent = new Intent(mContext, AllPLPageActivity.class);
						intent.putExtra("HeadLinesModel", mHeadLinesModel);
						startActivity(intent);
						return true;
					}
				}else if(instancX > 100) {
					// 起点小于终点的向右滑屏
					if(Math.abs(instancX) > Math.abs(instancY)) {
						finish();
						return true;
					}
				}
				break;
			default:
				break;
		}
		// Returning false for other movements lets the WebView keep handling taps and scrolling.
		return false;
	}


	// Copies the article's fields into a row of the collect_article table; onClick uses it when
	// the article is not yet collected.
	private void collectArticle(HeadLinesModel mHeadLinesModel) {
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("_article_title", mHeadLinesModel.n_title);
		mContentValues.put("_article_desc", mHeadLinesModel.n_m_intro);
		mContentValues.put("_article_ding", mHeadLinesModel.n_comment_nums);
		mContentValues.put("_article_url", mHeadLinesModel.n_mobile_href);
		mContentValues.put("_article_nav", mHeadLinesModel.nav);
		mContentValues.put("_article_n_mobile_group_id", mHeadLinesModel.n_mobile_group_id);
		mContentValues.put("_article_n_created", mHeadLinesModel.n_created);
		mContentValues.put("_article_n_id", mHeadLinesModel.n_id);
		mContentValues.put("_article_h_u_id", mHeadLinesModel.h_u_id);

		J_Databaseoper.getDbInstance().insert("collect_article", mContentValues);
	}

	// Stores one hot comment as a row of the collect_pl table, with its fields mapped to the
	// matching columns.
	private void collectPL(HotcommentsModel mHotcommentsModel) {
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("_pl_n_id", mHotcommentsModel.n_id);
		mContentValues.put("_pl_username", mHotcommentsModel.username);
		mContentValues.put("_pl_n_news_id", mHotcommentsModel.n_news_id);
		mContentValues.put("_pl_n_content", mHotcommentsModel.n_content);
		mContentValues.put("_pl_n_popularity", mHotcommentsModel.n_popularity);
		mContentValues.put("_pl_n_created", mHotcommentsModel.n_created);

		// The reply list is saved as Java-serialized bytes under _pl_list only when it is
		// non-empty; if serialization throws, the row is still inserted without that column.
		ArrayList<ReplyCommentsModel> replycomments = mHotcommentsModel.replycomments;
		if(replycomments != null){
			if(replycomments.size() > 0 ){
				ByteArrayOutputStream BAOS = new ByteArrayOutputStream();
				try {
					ObjectOutputStream OOS = new ObjectOutputStream(BAOS);
					OOS.writeObject(replycomments);
					byte[] buff = BAOS.toByteArray();
					mContentValues.put("_pl_list", buff);
				} catch (IOException e) {
					e.printStackTrace();
				} 

			}
		}
		J_Databaseoper.getDbInstance().insert("collect_pl", mContentValues);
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
			// Retry from the failure panel: offline it just shows the failure state again; online
			// it prepares the share link and reloads the url with the night suffix rule.
			if(!J_Application.getInstance().isConnect()){
				Toast.makeText(mContext, R.string.net_fail, Toast.LENGTH_LONG).show();
				mFail_lin.setVisibility(View.VISIBLE);
				mLoadding_bar.setVisibility(View.GONE);
				mFail_ig.setVisibility(View.VISIBLE);
				content_lin.setVisibility(View.GONE);
			}else{
				sendShare();
				log.i("loadurl----"+url);
				if(StringUtils.isWebUrl(url)){
					boolean isNight = J_SharePrefrenceManager.getNightModel();
					if (isNight && !url.endsWith("&model=1")){
						url += "&model=1";
					}
					mWebView.loadUrl(url);
				}
			}
			break;
		case R.id.detail_pinglun:
			// Opened for a result so a RESULT_OK return triggers a reload of the article.
			Intent intent = new Intent(mContext, Pinglun_Activity.class);
			intent.putExtra("HeadLinesModel", mHeadLinesModel);
			startActivityForResult(intent, PL_REQUESTCODE);
			break;
		case R.id.image_gentie:
			intent = new Intent(mContext, AllPLPageActivity.class);
			intent.putExtra("HeadLinesModel", mHeadLinesModel);
			startActivity(intent);
			break;
		case R.id.detail_refresh://刷新
			// Refresh reloads only when the url passes the web-URL check; otherwise the tap does
			// nothing.
			if(StringUtils.isWebUrl(url)){
				boolean isNight = J_SharePrefrenceManager.getNightModel();
				if (isNight && !url.endsWith("&model=1")){
					url += "&model=1";
				}
				log.i("loadurl----"+url);

				mWebView.loadUrl(url);

			}
			break;
		case R.id.detail_favi://收藏
			String id = mHeadLinesModel.n_mobile_group_id;
			// Toggles the saved state by group id: a collected article is removed and its icon
			// reset, otherwise it is inserted and marked; the icon set follows the current night
			// mode.
			boolean isCollected = J_Databaseoper.getDbInstance().checkCollectArticleByid(id);
			boolean isNight = J_SharePrefrenceManager.getNightModel();

			if(isCollected){
				J_Databaseoper.getDbInstance().removeArticleItem(id);
				if(isNight){
					mShoucan.setImageDrawable(getResources().getDrawable(R.drawable.night_neirong_shoucan_p));
				}else{
					mShoucan.setImageDrawable(getResources().getDrawable(R.drawable.neirong_shoucan_p));
				}
				Toast.makeText(mContext, R.string.un_collected, Toast.LENGTH_LONG).show();
			}else{
				collectArticle(mHeadLinesModel);
				if(isNight){
					mShoucan.setImageDrawable(getResources().getDrawable(R.drawable.night_shoucang_success));
				}else{
					mShoucan.setImageDrawable(getResources().getDrawable(R.drawable.shoucang_success));
				}
				Toast.makeText(mContext, R.string.collected, Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.detail_share:
			intent = new Intent(mContext,WXEntryActivity.class);
			String nav = mHeadLinesModel.nav;
			// For nav "4" the share title is the intro, cut to 10 characters plus "..." when
			// longer (a 25-character intro becomes 13 characters); a null intro is passed as it
			// is.
			if("4".equals(nav)){
				String info = mHeadLinesModel.n_m_intro;
				if(info != null){
					if(info.length() > 10){
						info = info.substring(0, 10);
						info += "...";
					}
				}
				intent.putExtra("n_title", info);
			}else{
				intent.putExtra("n_title", mHeadLinesModel.n_title);
			}
			
			intent.putExtra("shareUrl", shareUrl);
			startActivity(intent);
			break;

		default:
			break;
		}

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only a successful return from the comment composer reloads the article.
		if(RESULT_OK == resultCode){
			if(PL_REQUESTCODE == requestCode){
				if(StringUtils.isWebUrl(url)){
					boolean isNight = J_SharePrefrenceManager.getNightModel();
					if (isNight && !url.endsWith("&model=1")){
						url += "&model=1";
					}
					log.i("loadurl----"+url);
					mWebView.loadUrl(url);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//回退网页
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& mWebView.canGoBack()) {
								
			// Back first steps through the WebView's own history and leaves the activity only when
			// there is no page to go back to.
			mWebView.goBack();
			
			//屏蔽 WebView 默认处理
			
			return true;
			
			} else {
			
			return super.onKeyDown(keyCode, event);
			
			}
		
	}

	@Override
	public boolean onCallback(J_Message msg) {
		// Messages are passed to the parent's handler; returning false reports that this screen
		// handles nothing further.
		super.onCallback(msg);

		return false;
	}


}
