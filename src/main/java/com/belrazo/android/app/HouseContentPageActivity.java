/*
 * Shows one article in a WebView. The article is picked by a detail model that arrives in the
 * launching Intent. onCreate copies that model into mHeadLinesModel, wires the toolbar and
 * WebView, and sends a content request. The reply comes back through onCallback, which passes the
 * outcome to mHandler. refreshUI then loads the first returned item's mobile URL, adding a
 * night-mode suffix when night mode is on. The WebViewClient callbacks switch between the
 * loading/failure layout and the content layout. Favourites are stored through J_Databaseoper, and
 * horizontal swipes either open the comment list or close the screen.
 */
package com.belrazo.android.app;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.belrazo.android.app.message.HotestateContentPageMessage;
import com.belrazo.android.app.message.J_Message;
import com.belrazo.android.app.model.HeadLinesModel;
import com.belrazo.android.app.model.HotcommentsModel;
import com.belrazo.android.app.model.HotestateContentModel;
import com.belrazo.android.app.model.HotestateDetailModel;
import com.belrazo.android.app.model.ReplyCommentsModel;
import com.belrazo.android.app.wxapi.WXEntryActivity;
import com.belrazo.android.app.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Lint is silenced here because JavaScript is enabled on the WebView further down and some calls
 * may need newer API levels.
 */
@SuppressLint({"SetJavaScriptEnabled","NewApi"})
public class HouseContentPageActivity extends ShareURlActivity implements View.OnClickListener, J_MessageCallback, View.OnTouchListener {
	
	private WebView mWebView;
	// onCallback replaces this whole list on a successful reply; refreshUI reads only element 0.
	public ArrayList<HotestateContentModel> rhotestateContentPageList = new ArrayList<HotestateContentModel>();
	private WebSettings webSettings;
	// refreshUI sets this from the first content item, and it stays null until then. The refresh
	// button and onActivityResult reload it only if it passes StringUtils.isWebUrl.
	private String url;
	// These are the `what` values that onCallback posts to mHandler; handleMessage acts only on
	// the content success and failure pair.
	public static final int HTTP_SUCCUSS_Content_in = 10000;
	public static final int HTTP_FAIL_Content_in = 10001;
	public static final int HTTP_SUCCUSS_PL_in = 10006;
	public static final int HTTP_FAIL_PL_in = 10007;

	private ImageView mImage_back;

	private TextView mImage_gentie;

	private LinearLayout fa_lin;

	private ImageButton mRefresh;

	private ImageButton mShare;

	private ImageButton mPinglun;

	private ImageButton mShoucan;

	private ProgressBar mLoadding_bar;

	private RelativeLayout mFail_lin;

	private LinearLayout content_lin;

	private HotestateDetailModel mHotestateDetailModel;

	private HotcommentsModel mHotcommentsModel;

	private ImageView mFail_ig;
	
	// onTouch records the ACTION_DOWN point in these and compares it with the ACTION_UP point to
	// detect a horizontal swipe.
	private float downx;

	private float downy;

	private float upx;

	private float upy;

	// onActivityResult uses this request code to recognise a result from the comment screen.
	public static final int PL_REQUESTCODE = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_page_detail);
		// Its fields are copied into mHeadLinesModel, and that copy is the model that the comment,
		// share, favourite and swipe actions hand on.
		mHotestateDetailModel = (HotestateDetailModel) this.getIntent()
				.getSerializableExtra("HotestateDetailModel");
		mHeadLinesModel = new HeadLinesModel();
		mHeadLinesModel.nav = mHotestateDetailModel.nav;
		mHeadLinesModel.n_mobile_group_id = mHotestateDetailModel.h_mobile_group_id;
		mHeadLinesModel.n_comment_nums = mHotestateDetailModel.h_comment_nums;
		mHeadLinesModel.n_title = mHotestateDetailModel.h_title;
		mHeadLinesModel.n_mobile_href = mHotestateDetailModel.h_mobile_url;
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
			log.i("count-----------"+ count);
			if(count!=null&&"".equals(count)){
			}
			mImage_gentie.setText(mHeadLinesModel.n_comment_nums);
			fa_lin = (LinearLayout) findViewById(R.id.pop_list);
			mRefresh = (ImageButton) findViewById(R.id.detail_refresh);
			mShare = (ImageButton) findViewById(R.id.detail_share);
			mPinglun = (ImageButton) findViewById(R.id.detail_pinglun);
			mShoucan = (ImageButton) findViewById(R.id.detail_favi);

			mImage_gentie.setOnClickListener(this);
			mImage_back.setOnClickListener(this);
			mFail_lin.setOnClickListener(this);
			mShoucan.setOnClickListener(this);
			mPinglun.setOnClickListener(this);
			mShare.setOnClickListener(this);
			mRefresh.setOnClickListener(this);
			// The favourite icon keeps its layout default unless this group id is already in the
			// collected-article table; in that case the saved icon is shown, in its night variant
			// when the night-mode preference is set.
			if (mHeadLinesModel.n_mobile_group_id != null) {
				boolean isCollected = J_Databaseoper.getDbInstance()
						.checkCollectArticleByid(
								mHeadLinesModel.n_mobile_group_id);
				if (isCollected) {
					boolean isNight = J_SharePrefrenceManager.getNightModel();
					if(isNight){
						mShoucan.setImageDrawable(getResources().getDrawable(R.drawable.night_shoucang_success));
					}else{
						mShoucan.setImageDrawable(getResources().getDrawable(R.drawable.shoucang_success));
					}
				}
			}
			// JavaScript is on and file access is off for pages loaded from the content URL.
			webSettings.setJavaScriptEnabled(true);
			webSettings.setAllowFileAccess(false);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			mWebView.setWebViewClient(new WebViewClient() {
				// This field is shared by the error, start and finish callbacks of a single load.
				private int errorCode;

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// A "tel:" URL goes to the dialer, which lets the user confirm
					// the call. Returning true keeps every other link inside this WebView instead
					// of an external browser.
					if (url.startsWith("tel:")) {
						callPhone(url);
					} else {
						view.loadUrl(url); // 这里要执行重新读取数据的操作
					}
					return true;

				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					// This callback only records the code; the layout is switched later in
					// onPageFinished.
					this.errorCode = errorCode;
					log.i("onReceivedError---errorCode----" + errorCode);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					log.i("onPageFinished--errorCode--"+errorCode);
					// errorCode is kept in a field and cleared when a page starts, so an error of
					// this load decides what this page-finished pass shows. A failed host lookup
					// switches to the failure layout and makes it swipeable. Any other value
					// reveals the WebView.
					if (errorCode == ERROR_HOST_LOOKUP) {
						mFail_lin.setVisibility(View.VISIBLE);
						mLoadding_bar.setVisibility(View.GONE);
						mFail_ig.setVisibility(View.VISIBLE);
						content_lin.setVisibility(View.GONE);
						mFail_lin.setOnTouchListener(HouseContentPageActivity.this);
					} else {
						mFail_lin.setVisibility(View.GONE);
						mWebView.setVisibility(View.VISIBLE);
						content_lin.setVisibility(View.VISIBLE);
						mWebView
								.setOnTouchListener(HouseContentPageActivity.this);
					}
				}

				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					// The code is reset at the start of each load so an earlier failure does not
					// hide this page, and the spinner is shown inside the failure layout while the
					// content is hidden.
					errorCode = 0;
					log.i("onPageStarted--url--"+url);
					mFail_lin.setVisibility(View.VISIBLE);
					mLoadding_bar.setVisibility(View.VISIBLE);
					content_lin.setVisibility(View.GONE);
					mFail_ig.setVisibility(View.GONE);
					super.onPageStarted(view, url, favicon);
				}

			});

			sendContentMessage();
			sendShare();
		}

	}

	// A swipe counts only when horizontal travel exceeds 100 px and is larger than the vertical
	// travel. For example, down at (300,200) and up at (150,230) gives dx -150 and dy 30, which
	// opens AllPLPageActivity. Up at (420,220) gives dx 120 and closes the screen. Any other
	// gesture returns false, so the view still handles it.
	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		Log.i("x--------" + x, "y-------" + y);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downx = event.getX();
			downy = event.getY();
			Log.i("downx--------" + downx, "downy-------" + downy);
			break;
		case MotionEvent.ACTION_UP:
			upx = event.getX();
			upy = event.getY();
			float instancX = upx - downx;
			float instancY = upy - downy;
			if (instancX < -100) {
				if (Math.abs(instancX) > Math.abs(instancY)) {
					Intent intent = new Intent(mContext,
							AllPLPageActivity.class);
					intent.putExtra("HeadLinesModel", mHeadLinesModel);
					startActivity(intent);
					return true;
				}
			} else if (instancX > 100) {
				if (Math.abs(instancX) > Math.abs(instancY)) {
					finish();
					return true;
				}
			}
			break;
		}
		return false;
	}

	// ACTION_DIAL only opens the dialer with the number filled in, so no call is placed without
	// the user.
	private void callPhone(String call) {
		Intent intent = new Intent();
		intent.setData(Uri.parse(call));
		intent.setAction(Intent.ACTION_DIAL);
		startActivity(intent);
	}

	// The night flag is sent as "1" or "0", and the group id and nav come from the Intent's detail
	// model. Because the message is built with this activity as its callback, the reply arrives
	// through onCallback.
	private void sendContentMessage() {
		HotestateContentPageMessage mHotestateContentPageMessage = new HotestateContentPageMessage(
				this);
		mHotestateContentPageMessage.sac = "content";
		mHotestateContentPageMessage.sop = "hotestate";
		boolean isNight = J_SharePrefrenceManager.getNightModel();
		if(isNight){
			mHotestateContentPageMessage.sModel = "1";
		}else{
			mHotestateContentPageMessage.sModel = "0";
		}	
		mHotestateContentPageMessage.sN_mobile_group_id = mHotestateDetailModel.h_mobile_group_id;
		mHotestateContentPageMessage.sNav = mHotestateDetailModel.nav;
		mHotestateContentPageMessage.deliver();
		// The spinner is shown and the retry image hidden until mHandler reports the outcome.
		mLoadding_bar.setVisibility(View.VISIBLE);
		mFail_ig.setVisibility(View.GONE);
	}

	// The header model is written as a row of collect_article. Its group id column is the key that
	// checkCollectArticleByid and removeArticleItem use later.
	private void collectArticle(HeadLinesModel mHeadLinesModel) {
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("_article_title", mHeadLinesModel.n_title);
		mContentValues.put("_article_desc", mHeadLinesModel.n_m_intro);
		mContentValues.put("_article_ding", mHeadLinesModel.n_comment_nums);
		mContentValues.put("_article_url", mHeadLinesModel.n_mobile_href);
		mContentValues.put("_article_nav", mHeadLinesModel.nav);
		mContentValues.put("_article_n_mobile_group_id",
				mHeadLinesModel.n_mobile_group_id);
		mContentValues.put("_article_n_created", mHeadLinesModel.n_created);
		mContentValues.put("_article_n_id", mHeadLinesModel.n_id);
		mContentValues.put("_article_h_u_id", mHeadLinesModel.h_u_id);
		J_Databaseoper.getDbInstance().insert("collect_article", mContentValues);
	}

	private void collectPL(HotcommentsModel mHotcommentsModel) {
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("_pl_n_id", mHotcommentsModel.n_id);
		mContentValues.put("_pl_username", mHotcommentsModel.username);
		mContentValues.put("_pl_n_news_id", mHotcommentsModel.n_news_id);
		mContentValues.put("_pl_n_content", mHotcommentsModel.n_content);
		mContentValues.put("_pl_n_popularity", mHotcommentsModel.n_popularity);
		mContentValues.put("_pl_n_created", mHotcommentsModel.n_created);

		ArrayList<ReplyCommentsModel> replycomments = mHotcommentsModel.replycomments;
		// The reply list is stored as a Java-serialized blob only when it is non-empty. If
		// serialization throws an IOException, including NotSerializableException for an element,
		// the row is still inserted without _pl_list.
		if (replycomments != null && replycomments.size() > 0) {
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
		J_Databaseoper.getDbInstance().insert("collect_pl", mContentValues);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back:
			finish();
			break;
		// Tapping the failure layout sends the content request and sendShare again, acting as a
		// retry.
		case R.id.fail_lin:// 内容加载失败
			sendContentMessage();
			sendShare();	
			break;	
		case R.id.pl_shoucan:// 评论收藏
			String id = mHotcommentsModel.n_id;
			boolean isPLCollected = J_Databaseoper.getDbInstance().checkCollectPLByid(id);
			if (isPLCollected) {
				J_Databaseoper.getDbInstance().removePLItem(id);
				Toast.makeText(mContext, R.string.un_collected, Toast.LENGTH_LONG).show();
			} else {
				collectPL(mHotcommentsModel);
				Toast.makeText(mContext, R.string.collected, Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.detail_pinglun:// 评论
			Intent intent = new Intent(mContext, Pinglun_Activity.class);
			intent.putExtra("HeadLinesModel", mHeadLinesModel);
			// onActivityResult handles this screen's result under PL_REQUESTCODE.
			startActivityForResult(intent, PL_REQUESTCODE);
			break;
		case R.id.image_gentie:
			Intent intent1 = new Intent(mContext, AllPLPageActivity.class);
			intent1.putExtra("HeadLinesModel", mHeadLinesModel);
			startActivity(intent1);
			break;
		case R.id.detail_refresh:// 刷新
			if (StringUtils.isWebUrl(url)) {
				boolean isNight = J_SharePrefrenceManager.getNightModel();				
				// The endsWith check keeps repeated refreshes from stacking the suffix. For
				// example, "...?id=5" becomes "...?id=5&model=1" once, and a later refresh loads
				// it unchanged.
				if (isNight && !url.endsWith("&model=1")){
					url = url +"&model=1";
				}
				log.i("loadurl----"+url);
				mWebView.loadUrl(url);
			}
			break;
		case R.id.detail_favi:// 收藏
			// The button toggles the favourite. An article already stored is removed and gets the
			// unsaved icon, and one not stored is inserted and gets the saved icon, each in its
			// night variant when night mode is on.
			String n_mobile_group_id = mHeadLinesModel.n_mobile_group_id;
			boolean isCollected = J_Databaseoper.getDbInstance().checkCollectArticleByid(n_mobile_group_id);
			boolean isNight = J_SharePrefrenceManager.getNightModel();
			if (isCollected) {
				J_Databaseoper.getDbInstance().removeArticleItem(n_mobile_group_id);
				if(isNight){
					 mShoucan.setImageDrawable(getResources().getDrawable(R.drawable.night_neirong_shoucan_p));
				}else{
					mShoucan.setImageDrawable(getResources().getDrawable(R.drawable.neirong_shoucan_p));
				}
				Toast.makeText(mContext, R.string.un_collected,Toast.LENGTH_LONG).show();
			} else {
				collectArticle(mHeadLinesModel);
				if(isNight){
					mShoucan.setImageDrawable(getResources().getDrawable(R.drawable.night_shoucang_success));
				}else{
					mShoucan.setImageDrawable(getResources().getDrawable(R.drawable.shoucang_success));
				}
				Toast.makeText(mContext, R.string.collected, Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.detail_share:// 分享
			Intent intent2 = new Intent(mContext, WXEntryActivity.class);
			intent2.putExtra("n_title", mHeadLinesModel.n_title);
			// shareUrl is handed to WXEntryActivity together with the title.
			intent2.putExtra("shareUrl", shareUrl);
			startActivity(intent2);
			break;
		default:
			break;
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The page reloads only when the comment screen returns RESULT_OK. The same http(s)-only and
		// night-mode rules as refreshUI apply.
		if(resultCode == RESULT_OK ){
			if(requestCode == PL_REQUESTCODE ){
				if (StringUtils.isWebUrl(url)) {
					boolean isNight = J_SharePrefrenceManager.getNightModel();				
					if (isNight && !url.endsWith("&model=1")){
						url = url +"&model=1";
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
		// Back first walks the WebView's own history; the activity handles it only when there is
		// no page to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// Only messages with this business code are handled. The error code "0000000000" takes the
	// success path and copies the reply list; any other code posts the server's return message as
	// obj with HTTP_FAIL_Content_in. The method returns false in every case.
	public boolean onCallback(J_Message msg) {
		super.onCallback(msg);
		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		log.i("code-----" + code + "---errorCode---" + errorCode);
		if ("2013090571".equals(code)) {
			HotestateContentPageMessage mHotestateContentPageMessage = (HotestateContentPageMessage) msg;
			if ("0000000000".equals(errorCode)) {
				rhotestateContentPageList = mHotestateContentPageMessage.rhotestateContentPageList;
				mHandler.sendEmptyMessage(HTTP_SUCCUSS_Content_in);
			} else {
				mHandler.obtainMessage(HTTP_FAIL_Content_in, msg.getReturnMessage()).sendToTarget();
			}
		}
		return false;

	}

	// Both outcomes first hide the spinner. The UI changes happen in handleMessage, not in
	// onCallback.
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(mLoadding_bar.getVisibility()==View.VISIBLE){
				mLoadding_bar.setVisibility(View.GONE);
			}
			switch (msg.what) {
			case HTTP_SUCCUSS_Content_in:
				refreshUI();
				break;
			case HTTP_FAIL_Content_in:
				// On failure the failure layout and retry image are shown so the user can tap
				// fail_lin to try again.
				Toast.makeText(mContext, R.string.net_fail,Toast.LENGTH_LONG).show();
				mFail_lin.setVisibility(View.VISIBLE);
				content_lin.setVisibility(View.GONE);
				mFail_ig.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	private void refreshUI() {
		// A null or empty list shows the failure layout and makes it swipeable. A non-empty list
		// shows the content and loads the first item's URL.
		if (rhotestateContentPageList != null
				&& rhotestateContentPageList.size() > 0) {
			mFail_lin.setVisibility(View.GONE);
			content_lin.setVisibility(View.VISIBLE);
			HotestateContentModel mHotestateContentModel = rhotestateContentPageList
					.get(0);
			url = mHotestateContentModel.h_mobile_url;
			log.i("url----"+url);
			if (StringUtils.isWebUrl(url)) {
				boolean isNight = J_SharePrefrenceManager.getNightModel();				
				if (isNight && !url.endsWith("&model=1")){
					url = url +"&model=1";
				}
				log.i("loadurl----"+url);
				mWebView.loadUrl(url);
				// This listener is attached so the swipe gestures in onTouch also work over the
				// loaded page.
				mWebView.setOnTouchListener(this);
			}

		} else {
			mFail_lin.setVisibility(View.VISIBLE);
			content_lin.setVisibility(View.GONE);
			mFail_lin.setOnTouchListener(this);
		}	
	}

}
