/*
 * Runs the startup screen. It records the screen size, shows a cached logo, then sends a logo
 * request and a city-list request through the message layer. Replies arrive in onCallback, which
 * stores any city or nav list on J_Application and forwards a what-code to the handler, so all UI
 * work happens in the handler. A city success chains the nav request, and once both lists are
 * present START_APP opens MainActivity or CityDingzhiActivity. A 30 second timer plus a 2 second
 * delay forces the same decision if replies stall.
 */
package com.belrazo.android.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.belrazo.android.app.common.WindowP;
import com.belrazo.android.app.database.J_SharePrefrenceManager;
import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.internat.task.J_SocketTask;
import com.belrazo.android.app.message.GetCityMessage;
import com.belrazo.android.app.message.GetLogoImageMessage;
import com.belrazo.android.app.message.J_Message;
import com.belrazo.android.app.message.NavInfoMessage;
import com.belrazo.android.app.model.CityModel;
import com.belrazo.android.app.model.HeadLinesModel;
import com.belrazo.android.app.model.NavModel;
import com.belrazo.android.app.utils.DrawableDownloadTask;
import com.belrazo.android.app.utils.LogTools;
import com.belrazo.android.app.utils.StringUtils;

import java.util.ArrayList;

public class LoadRealestate extends Activity implements J_MessageCallback{
	/**
	 * Handler what-codes. Each reply path sends exactly one of them, and they only need to be
	 * distinct within this activity's handler.
	 */
	public final static int HTTP_SUCCUSS_logo_image = 10000;
	public final static int HTTP_FAIL_logo_image = 10001;
	public final static int HTTP_SUCCUSS_City_list = 10002;
	public final static int HTTP_FAIL_city_list = 10003;
	public final static int HTTP_SUCCUSS_Head_list = 10004;
	public final static int HTTP_FAIL_Head_list = 10005;
	public final static int START_APP  = 10008;
	public final static int TIMEOUT_MARK =  10009;
	private GetLogoImageMessage mGetLogoImageMessage;
	private GetCityMessage mGetCityMessage;
	private NavInfoMessage mNavInfoMessage;
	private ImageView mLogo_image;
	private Context mContext;
	private Runnable mTimeout;
	/**
	 * Delay of 30000 ms before TimeOutStart runs; TIMEOUT_MARK then follows 2000 ms later, so the
	 * forced decision comes about 32 s after onCreate.
	 */
	public final static  int TIMEOUT_TIME = 1000 * 30; 
	protected LogTools log = new LogTools();
	/**
	 * Taken from the starting intent and handed on unchanged to MainActivity; it is null when the
	 * extra is absent.
	 */
	protected HeadLinesModel mHeadLinesModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_load_realestate);
		mHeadLinesModel = (HeadLinesModel)getIntent().getSerializableExtra("HeadLinesModel");
		
		// The screen size goes into the static WindowP fields before any request is sent, so it is
		// set before this screen hands off.
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		WindowP.windowWidth = dm.widthPixels;
		WindowP.windowHeight = dm.heightPixels;
		log.i("WindowP.windowWidth---------" + WindowP.windowWidth + "----"
				+ "WindowP.windowHeight--" + WindowP.windowHeight);
		mLogo_image = (ImageView) findViewById(R.id.logo_image);
		mContext = this;
		// A stored logo URL is shown at once only if it starts with the plain http scheme;
		// otherwise the image stays as the layout sets it until a reply arrives.
		String url = J_SharePrefrenceManager.getLogourl();
		if(url != null && url.startsWith("http://"))
		{
			DrawableDownloadTask  mDrawableDownloadTask = new DrawableDownloadTask();
			mDrawableDownloadTask.execute(url, mLogo_image);
			J_Application.getInstance().setLogoUrl(url);
		}
		// Logo and city requests go out together; the nav request is sent only after the city list
		// succeeds, because HTTP_SUCCUSS_City_list triggers it.
		sendLogoMessage();
		sendCityMessage();
		// Armed after the requests so the screen cannot wait forever; onDestroy removes it
		// together with any pending handler messages.
		mTimeout = new TimeOutStart();
		handler.postDelayed(mTimeout, TIMEOUT_TIME);
	}
	@Override
	protected void onDestroy() {
		// Cancels the outstanding requests, then clears the timeout runnable and any delayed
		// START_APP or TIMEOUT_MARK still queued.
		removeTask();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	private void sendCityMessage() {
		mGetCityMessage = new GetCityMessage(this);
		mGetCityMessage.sop = "city";
		mGetCityMessage.sac = "list";
		mGetCityMessage.deliver();
	}

	private void sendLogoMessage() {
		mGetLogoImageMessage = new GetLogoImageMessage(this);
		mGetLogoImageMessage.sac = "list";
		mGetLogoImageMessage.sop = "loginlogo";
		// The logo request also carries the stored city, the screen size, and the saved user name
		// and password.
		mGetLogoImageMessage.sCity = J_SharePrefrenceManager.getCityId();
		mGetLogoImageMessage.sModel = StringUtils.getMobileScreenSize();
		mGetLogoImageMessage.sUsername = J_SharePrefrenceManager.getUserName();
		mGetLogoImageMessage.sPassword = J_SharePrefrenceManager.getPwd();
		mGetLogoImageMessage.deliver();
	}

	private void sendHeadTitleMessage() {
		mNavInfoMessage = new NavInfoMessage(this);
		mNavInfoMessage.sac = "list";
		mNavInfoMessage.sop = "nav";
		// The city id comes from preferences, not from the city list that was just received.
		mNavInfoMessage.sCity = J_SharePrefrenceManager.getCityId();
		mNavInfoMessage.deliver();
	}

	/**
	 * Created while the activity is built, so every case below, including Toasts and
	 * startActivity, runs on that thread's looper.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {// 处理任务
			// Final gate: both the city and nav lists must be non-empty. getChooseCity then picks
			// MainActivity, which receives the HeadLinesModel, over CityDingzhiActivity. Every
			// branch finishes this screen.
			case START_APP:
				ArrayList<CityModel> rCityList2 = J_Application.getInstance()
						.getrCityList();
				if (rCityList2 != null && rCityList2.size() > 0) {
					ArrayList<NavModel> rNavList2 = J_Application.getInstance()
							.getrNavList();
					if (rNavList2 != null && rNavList2.size() > 0) {
						if(J_SharePrefrenceManager.getChooseCity()){
							Intent intent = new Intent(mContext,MainActivity.class);
							intent.putExtra("HeadLinesModel", mHeadLinesModel);
							startActivity(intent);
						}else{
							startActivity(new Intent(mContext,CityDingzhiActivity.class));
						}
						finish();
					} else {
						Toast.makeText(mContext, R.string.login_fail_toast1,
								Toast.LENGTH_LONG).show();
						finish();
					}

				} else {
					Toast.makeText(mContext, R.string.login_fail_toast2,
							Toast.LENGTH_LONG).show();
					finish();
				}  
				break;
			// The reply puts a relative path in msg.obj. It is joined to the fixed site prefix,
			// shown, and saved on J_Application and in preferences, so the next onCreate can show
			// it before any reply.
			case HTTP_SUCCUSS_logo_image:
				 DrawableDownloadTask mDrawableDownloadTask = new
				 DrawableDownloadTask();
				 String logo_url = (String) msg.obj;
				 String url = "http://www.estate-portal.example/" + logo_url;
				 mDrawableDownloadTask.execute(url, mLogo_image);
					J_Application.getInstance().setLogoUrl(url);
					J_SharePrefrenceManager.setLogourl(url);
				break;
			// On failure the previously stored URL is reused for the image and for J_Application.
			case HTTP_FAIL_logo_image:
				 DrawableDownloadTask mDrawableDownloadTask2 = new DrawableDownloadTask();
				 String logo_url2 = J_SharePrefrenceManager.getLogourl();
				 mDrawableDownloadTask2.execute(logo_url2, mLogo_image);
				 J_Application.getInstance().setLogoUrl(logo_url2); 
				break;
			case HTTP_SUCCUSS_City_list:
				sendHeadTitleMessage();
				break;
			// Without a fresh city list, a list J_Application already holds still allows startup.
			// The nav request is skipped, and START_APP tests the nav list as it stands.
			case HTTP_FAIL_city_list:
				ArrayList<CityModel> rCityList3 = J_Application.getInstance()
						.getrCityList();
				if (rCityList3 != null && rCityList3.size() > 0) {
					handler.sendEmptyMessageDelayed(START_APP, 2 * 1000);
				} else {
					Toast.makeText(mContext, R.string.login_fail_toast2,
							Toast.LENGTH_LONG).show();
					finish();
				}  
					break;
			// Nav success and nav failure behave the same: startup proceeds after a 2000 ms delay
			// only if J_Application holds a non-empty nav list.
			case HTTP_SUCCUSS_Head_list:
				ArrayList<NavModel> rNavList = J_Application.getInstance()
						.getrNavList();
				if (rNavList != null && rNavList.size() > 0) {
					handler.sendEmptyMessageDelayed(START_APP, 2 * 1000);
				} else {
					Toast.makeText(mContext, R.string.login_fail_toast1,
							Toast.LENGTH_LONG).show();
					finish();
				}
				break;
			case HTTP_FAIL_Head_list:
				ArrayList<NavModel> rNavList2 = J_Application.getInstance()
						.getrNavList();
				if (rNavList2 != null && rNavList2.size() > 0) {
					handler.sendEmptyMessageDelayed(START_APP, 2 * 1000);
				} else {
					Toast.makeText(mContext, R.string.login_fail_toast1,
							Toast.LENGTH_LONG).show();
					finish();
				}
				break;
			// Applies the same checks and targets as START_APP; it is reached when no reply path
			// finished the screen within the timeout.
			case TIMEOUT_MARK:
				ArrayList<CityModel> rCityList = J_Application.getInstance().getrCityList();
				if(rCityList != null && rCityList.size() > 0){
					ArrayList<NavModel> rNavList3 = J_Application.getInstance().getrNavList();
					if(rNavList3 != null && rNavList3.size() > 0){
						if(J_SharePrefrenceManager.getChooseCity()){
							Intent intent = new Intent(mContext,MainActivity.class);
							intent.putExtra("HeadLinesModel", mHeadLinesModel);
							startActivity(intent);
						}else{
							startActivity(new Intent(mContext,CityDingzhiActivity.class));
						}
						finish();
					}else{
						Toast.makeText(mContext, R.string.login_fail_toast1,
								Toast.LENGTH_LONG).show();
						finish();
					}
				}else{
					Toast.makeText(mContext, R.string.login_fail_toast2,
							Toast.LENGTH_LONG).show();
					finish();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Called from onDestroy. Each field holds the last message of its kind that was sent.
	 */
	private void removeTask() {
		J_SocketTask.getInstance().cancelTask(mGetLogoImageMessage);
		J_SocketTask.getInstance().cancelTask(mGetCityMessage);
		J_SocketTask.getInstance().cancelTask(mNavInfoMessage);
	}
	@Override
	public boolean onCallback(J_Message msg) {
		String code = msg.getBusinessCode();
		if("2013090501".equals(code)){
			 // For the logo reply, only the returned path travels to the handler, in msg.obj.
			 GetLogoImageMessage mGetLogoImageMessage = (GetLogoImageMessage)msg;
			 String errorCode = msg.getErrorcode();
			 if("0000000000".equals(errorCode)){
				 String logo_url = mGetLogoImageMessage.rlogo_url;
				 log.i("logo_url----" + logo_url);
				 handler.obtainMessage(HTTP_SUCCUSS_logo_image, logo_url).sendToTarget();
			 }else{
				 handler.sendEmptyMessage(HTTP_FAIL_logo_image);
			 }
		}else if("2013090502".equals(code)){
			String errorCode = msg.getErrorcode();
			GetCityMessage mGetCityMessage = (GetCityMessage)msg;
			 if("0000000000".equals(errorCode)){
				 J_Application.getInstance().setrCityList(mGetCityMessage.rCityList);
				 handler.sendEmptyMessage(HTTP_SUCCUSS_City_list);
			 }else{
				 handler.sendEmptyMessage(HTTP_FAIL_city_list);
			 }
		}else if("2013090503".equals(code)){
			String errorCode = msg.getErrorcode();
			NavInfoMessage mNavInfoMessage = (NavInfoMessage)msg;
			if("0000000000".equals(errorCode)){
				 J_Application.getInstance().setrNavList(mNavInfoMessage.rNavList);
				 handler.sendEmptyMessage(HTTP_SUCCUSS_Head_list);
			}else{
				handler.sendEmptyMessage(HTTP_FAIL_Head_list);
			}
		}
		return false;
	}
	/**
	 * Decides nothing itself; it only schedules TIMEOUT_MARK, adding 2000 ms to TIMEOUT_TIME.
	 */
	class TimeOutStart implements Runnable {
		@Override
		public void run() {
			handler.sendEmptyMessageDelayed(TIMEOUT_MARK, 2 * 1000);
		}
	}
}
