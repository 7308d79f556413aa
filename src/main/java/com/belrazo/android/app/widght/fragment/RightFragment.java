/*
 * A settings side panel for the main screen: it shows the signed-in account, the cache size and
 * the app version, and it toggles night mode and the push service, both stored in
 * J_SharePrefrenceManager. It also runs an update check. sendUpdateMessage delivers an
 * UpdateAppMessage, onCallback turns the reply into a local code on mHandler, and mHandler shows
 * the update dialog. If the user accepts, createDownloadDialog starts a DownloadTask that reports
 * progress back to the same handler until the APK is handed to the system installer. onClick is
 * the single listener for the panel's views and for the buttons of the dialogs this class creates.
 */
package com.belrazo.android.app.widght.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrazo.android.app.AboutActivity;
import com.belrazo.android.app.CaptureActivity;
import com.belrazo.android.app.J_Application;
import com.belrazo.android.app.LoginActivity;
import com.belrazo.android.app.MainActivity;
import com.belrazo.android.app.MyFavirateActivity;
import com.belrazo.android.app.MyPinglunActivity;
import com.belrazo.android.app.My_Account_Activity;
import com.belrazo.android.app.PushService;
import com.belrazo.android.app.R;
import com.belrazo.android.app.SearchNewsActivity;
import com.belrazo.android.app.common.MyAccount;
import com.belrazo.android.app.database.J_SharePrefrenceManager;
import com.belrazo.android.app.filecache.FileManager;
import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.J_Message;
import com.belrazo.android.app.message.UpdateAppMessage;
import com.belrazo.android.app.utils.DownloadTask;
import com.belrazo.android.app.utils.DrawableDownloadTask;
import com.belrazo.android.app.utils.HelperTools;
import com.belrazo.android.app.utils.LogTools;
import com.belrazo.android.app.widght.CreateDialogFactory;
import com.belrazo.android.app.widght.ProgressDialogExp;

import java.io.File;

/**
 * Acts as its own click listener and its own message callback, so the update flow leaves and
 * re-enters through onClick and onCallback.
 */
public class RightFragment extends Fragment implements OnClickListener,
		J_MessageCallback {
	protected LogTools log = new LogTools();
	private LinearLayout mLogin_in;
	private ImageView mImage_head;
	private TextView mLoginNam;
	private TextView mAccountLv;
	private TextView mAccountLvName;
	private TextView mGuanggao;
	private Button mMy_Pinglun;
	private Button mMy_Favorite;
	private Button mMy_Saoyisao;
	private ImageView mNight_set;
	private ImageView mPush_set;
	private RelativeLayout mSearch_News;
	private RelativeLayout mAbout_us;
	private RelativeLayout mClear_mb;
	private RelativeLayout mCheck_update;
	private RelativeLayout mNight_model;
	private RelativeLayout mPush;
	private TextView mTotal_memory;
	private TextView mVersion_name;
	private ImageView mBack_button;
	/**
	 * Shared by the clear-cache confirmation and the update prompt, so whichever was created last
	 * is the one that gets dismissed.
	 */
	private Dialog mNoticeDialog;
	/**
	 * Busy dialog shown during an update check; mHandler dismisses it before handling any message.
	 */
	protected Dialog mProgressDialog;
	/**
	 * Horizontal progress dialog for the APK download; every handler case for the download checks
	 * it for null first.
	 */
	private ProgressDialog mDownloadDialog;
	private String downloadUrl;
	/**
	 * Replaced on each check, then replaced again in onCallback by the reply, whose rUrl, rTitle
	 * and rContent the handler reads.
	 */
	private UpdateAppMessage mUpdateAppMessage;
	/**
	 * Download progress codes are public because mHandler is passed to DownloadTask, which posts
	 * to it.
	 */
	public static final int UPDATE_TOAST = 0x01;
	public static final int UPDATE_PROGRESS_INIT = 0x02;
	public static final int UPDATE_PROGRESS_SETPROGRESS = 0x03;
	public static final int UPDATE_PROGRESS_STARTPACAGE = 0x04;
	public static final int UPDATE_PROGRESS_UPDTE_FAIL = 0x05;
	/**
	 * Set only by the check-update click, so the "already up to date" toast appears for a check
	 * the user started, and only once.
	 */
	private boolean isAction;
	/**
	 * Private codes that onCallback posts to mHandler so dialogs and toasts are created on the
	 * handler's thread.
	 */
	private static final int Local_Message_Need_Update = 20000;
	private static final int Local_Message_NONeed_Update = 20002;
	private static final int Local_Message_Update_FAIL = 20003;
	/**
	 * Created without an explicit Looper, so it runs on the thread that built the fragment, which
	 * is where all dialog and toast work in this class happens.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// This runs for every message, including frequent progress updates, which is harmless
			// once the dialog is gone.
			if (RightFragment.this.mProgressDialog != null
					&& RightFragment.this.mProgressDialog.isShowing()) {
				RightFragment.this.mProgressDialog.dismiss();
			}
			String filePath;
			Intent installIntent;
			switch (msg.what) {
			case UPDATE_PROGRESS_INIT:
				if (mDownloadDialog != null) {
					// The sender must post a Long here and an Integer for SETPROGRESS, or the
					// casts throw; a length above Integer.MAX_VALUE is truncated by intValue.
					mDownloadDialog.setMax(((Long) msg.obj).intValue());
				}
				break;
			case UPDATE_PROGRESS_SETPROGRESS:
				if (mDownloadDialog != null) {
					mDownloadDialog.setProgress((Integer) msg.obj);
				}
				break;
			case UPDATE_PROGRESS_STARTPACAGE:
				if (mDownloadDialog != null) {
					mDownloadDialog.dismiss();
					// The installer is pointed at a fixed file name in the app cache directory, so
					// this path must match where the download is written.
					filePath = getActivity().getCacheDir().getAbsolutePath()
							+ "/housenews.apk";
					// Passes mode 644 to HelperTools.chmod for the cached file before the install
					// intent reads it.
					HelperTools.chmod("644", filePath);
					installIntent = new Intent(Intent.ACTION_VIEW);
					// FLAG_ACTIVITY_NEW_TASK launches the package installer in its own task.
					installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					installIntent.setDataAndType(Uri.parse("file://"
							+ filePath), "application/vnd.android.package-archive");
					startActivity(installIntent);
					J_SharePrefrenceManager.setUpdateToast(false);
				}
				break;
			case UPDATE_PROGRESS_UPDTE_FAIL:
				if (mDownloadDialog != null) {
					mDownloadDialog.dismiss();
					Toast.makeText(getActivity(), R.string.update_fail,
							Toast.LENGTH_LONG).show();
				}
				break;
			case Local_Message_Need_Update:
				// The URL is kept in a field because it is read later, when the update_up button
				// arrives in onClick.
				downloadUrl = mUpdateAppMessage.rUrl;
				mNoticeDialog = createDialog(getActivity(),mUpdateAppMessage.rContent,mUpdateAppMessage.rTitle);
				break;
			case Local_Message_NONeed_Update:
				// Resetting the flag first keeps a second reply from showing the toast again.
				if (RightFragment.this.isAction) {
					RightFragment.this.isAction = false;
					Toast.makeText(RightFragment.this.getActivity(),
							R.string.cc_version, Toast.LENGTH_LONG).show();
				}
				break;
			}
			super.handleMessage(msg);
		};
	};
	private OnClickListener mClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the root view's layout attributes from the XML are
		// not applied here.
		View view = inflater.inflate(R.layout.right, null);
		mLogin_in = (LinearLayout) view.findViewById(R.id.login_in);
		mImage_head = (ImageView) view.findViewById(R.id.image_head);
		mMy_Pinglun = (Button) view.findViewById(R.id.my_gentie);
		mMy_Favorite = (Button) view.findViewById(R.id.my_favi);
		mMy_Saoyisao = (Button) view.findViewById(R.id.my_zxing);
		mNight_set = (ImageView) view.findViewById(R.id.user_night);
		mPush_set = (ImageView) view.findViewById(R.id.user_push);
		mSearch_News = (RelativeLayout) view
				.findViewById(R.id.user_relati_search_news);
		mAbout_us = (RelativeLayout) view.findViewById(R.id.user_relati_about);
		mClear_mb = (RelativeLayout) view.findViewById(R.id.user_relati_clear);
		mCheck_update = (RelativeLayout) view
				.findViewById(R.id.user_relati_update);
		mNight_model = (RelativeLayout) view
				.findViewById(R.id.user_relati_night);
		mPush = (RelativeLayout) view.findViewById(R.id.user_relati_push);
		mTotal_memory = (TextView) view.findViewById(R.id.total_memory);
		mVersion_name = (TextView) view.findViewById(R.id.version_name);
		mLoginNam = (TextView) view.findViewById(R.id.title);
		mGuanggao = (TextView) view.findViewById(R.id.title1);
		mAccountLv = (TextView) view.findViewById(R.id.title2); //jinbi
		mAccountLvName = (TextView) view.findViewById(R.id.title3); //等级
		mBack_button = (ImageButton) view.findViewById(R.id.account_back);

		// 设置点击事件
		mLogin_in.setOnClickListener(this);
		// All these views share onClick, which switches on the view id.
		mMy_Pinglun.setOnClickListener(this);
		mMy_Favorite.setOnClickListener(this);
		mMy_Saoyisao.setOnClickListener(this);
		mNight_model.setOnClickListener(this);
		mPush.setOnClickListener(this);
		mSearch_News.setOnClickListener(this);
		mAbout_us.setOnClickListener(this);
		mClear_mb.setOnClickListener(this);
		mCheck_update.setOnClickListener(this);
		mBack_button.setOnClickListener(this);

		// Night mode only picks which drawable set the switches use. The push preference also
		// starts or stops PushService every time the view is created, so the service follows the
		// stored setting.
		boolean isNight = J_SharePrefrenceManager.getNightModel();
		boolean isPush = J_SharePrefrenceManager.getPushModel();
		// 如果夜间模式标示为true 则开启夜间模式
		if (isNight) {
			mNight_set.setBackgroundResource(R.drawable.night_on);
			if (isPush) {
				mPush_set.setBackgroundResource(R.drawable.night_on);
				Intent service = new Intent(getActivity(), PushService.class);
				getActivity().startService(service);
			} else {
				mPush_set.setBackgroundResource(R.drawable.night_off);
				Intent service = new Intent(getActivity(), PushService.class);
				getActivity().stopService(service);
			}
		} else {
			mNight_set.setBackgroundResource(R.drawable.off);
			if (isPush) {
				mPush_set.setBackgroundResource(R.drawable.on);
				Intent service = new Intent(getActivity(), PushService.class);
				getActivity().startService(service);
			} else {
				mPush_set.setBackgroundResource(R.drawable.off);
				Intent service = new Intent(getActivity(), PushService.class);
				getActivity().stopService(service);
			}
		}
		// Shows the now_version string followed by the application's version name.
		initVersionName();
		return view;
	}

	private void initVersionName() {
		// 版本名称
		mVersion_name.setText(getString(R.string.now_version) + J_Application.getInstance().getAppVersionName());
	}

	/***
	 * 获取缓存目录内所有大小
	 */
	private void initFileMemory() {

		// Cache size covers everything under FileManager.ROOT and is shown in megabytes with an
		// "M" suffix.
		File root = new File(FileManager.ROOT);
		float fileSize = FileManager.getFileSize(root);
		mTotal_memory.setText(FileManager.floatFormat(fileSize) + "M");

	}

	private void clearAllData() {
		// Deletes everything under the same root that initFileMemory measures, so recomputing
		// afterwards shows the reduced size.
		FileManager.deleteAllFile(FileManager.ROOT);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i("onStart----RightFragment", "onStop---");
	}

	@Override
	public void onResume() {
		super.onResume();
		// The cache size and account header are refreshed on every resume, so changes made in
		// other screens, such as logging in, appear when the panel returns.
		log.i("onStart----RightFragment");
		// 初始化缓存信息
		initFileMemory();
		// Account data is read from static fields on MyAccount rather than passed in.
		if (MyAccount.isLogin) {
			mLoginNam.setText(MyAccount.nicheng);
			// The coin count and level are shown, and the ad line hidden, only when the count is
			// non-empty. A signed-in account with an empty count leaves those views as they were.
			if (MyAccount.jinbiCount != null && MyAccount.jinbiCount.length() > 0) {
				mAccountLv.setVisibility(View.VISIBLE);
				mAccountLv.setText(MyAccount.jinbiCount);
				mAccountLvName.setVisibility(View.VISIBLE);
				mAccountLvName.setText(MyAccount.lvName);
				mGuanggao.setVisibility(View.GONE);
			}
			if (MyAccount.headIcon != null && MyAccount.headIcon.length() > 0) {
				// The avatar is fetched asynchronously into mImage_head; with no icon URL the
				// current image stays.
				DrawableDownloadTask mDrawableDownloadTask = new DrawableDownloadTask();
				mDrawableDownloadTask.execute(MyAccount.headIcon, mImage_head);
			}

		} else {
			mLoginNam.setText(R.string.user_loginToast);
			mAccountLv.setVisibility(View.GONE);
			mAccountLvName.setVisibility(View.GONE);
			mGuanggao.setVisibility(View.VISIBLE);
			// Signed-out users get the default avatar matching the night or day style.
			boolean isNight = J_SharePrefrenceManager.getNightModel();
			// 如果夜间模式标示为true 则开启夜间模式
			if (isNight) {
				mImage_head.setImageResource(R.drawable.night_account_tx);
			} else {
				mImage_head.setImageResource(R.drawable.account_tx);
			}
		}

	}

	@Override
	public void onClick(View v) {

		Log.i("onClick----", "----" + v.getId());
		// Handles the panel's own views and also the buttons of the clear-cache and update
		// dialogs, which register this fragment as their listener.
		switch (v.getId()) {
		// Confirm button of the clear-cache dialog. Deleting before recomputing makes the shown
		// size reflect the emptied cache.
		case R.id.suredialog:
			// 点击事件--->确定清除所有缓存
			if (mNoticeDialog != null) {
				mNoticeDialog.dismiss();
			}
			clearAllData();
			initFileMemory();
			break;
		case R.id.login_in:
			// 点击事件--->登陆按钮
			// 跳转---》登陆页面

			if (MyAccount.isLogin) {
				// A signed-in user goes to the account screen and anyone else to the login screen.
				Intent intent = new Intent(getActivity(), My_Account_Activity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.my_gentie:
			// 点击事件--->我的跟贴
			// 跳转---》我的跟帖页面
			Intent intent = new Intent(getActivity(), MyPinglunActivity.class);
			startActivity(intent);
			break;
		case R.id.my_favi:
			// 点击事件--->我的收藏
			// 跳转---》我的收藏页面
			intent = new Intent(getActivity(), MyFavirateActivity.class);
			startActivity(intent);
			break;

		case R.id.my_zxing:
			// 调取二维码扫描界面
			intent = new Intent(getActivity(), CaptureActivity.class);
			startActivity(intent);
			break;
		case R.id.user_relati_night:
			// 点击事件--->设置夜间模式
			// 更改样式
			boolean isNight = J_SharePrefrenceManager.getNightModel();
			// Toggles the stored night flag, switches the application's style, and marks the
			// change on the application. It then restarts MainActivity with CLEAR_TOP so
			// activities above it are cleared and the screen picks up the new style.
			log.i("isNight------" + isNight);

			// 如果夜间模式标示为true 则关闭夜间模式
			if (isNight) {
				isNight = false;
				mNight_set.setBackgroundResource(R.drawable.night_off);
				J_Application.getInstance().setStyleModel(R.style.Default_model); // 换成白天模式

			} else {
				// 如果夜间模式标示为false 则开启夜间模式
				isNight = true;
				mNight_set.setBackgroundResource(R.drawable.on);
				J_Application.getInstance().setStyleModel(R.style.Night_model); // 换成黑夜模式
			}
			// The flag is saved before MainActivity restarts, so code reading the preference
			// during the restart sees the new value.
			J_SharePrefrenceManager.setNightModel(isNight);
			J_Application.getInstance().setSetModel(true);
			// 退出程序不需要提示
			J_Application.getInstance().setExit(true);
			// 刷新界面 左中右
			intent = new Intent(getActivity(), MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			break;
		case R.id.user_relati_search_news:
			// 点击事件--->新闻搜索
			// 跳转---》新闻搜索
			intent = new Intent(getActivity(), SearchNewsActivity.class);
			startActivity(intent);
			break;
		case R.id.user_relati_about:
			// 点击事件--->设置关于我们
			// 跳转---》设置关于我们
			intent = new Intent(getActivity(), AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.user_relati_clear:
			// 点击事件--->设置清除缓存
			mNoticeDialog = CreateDialogFactory.createDialog(getActivity(),
					getString(R.string.clear_all_file), this, true);
			break;
		case R.id.user_relati_push:
			// 点击事件--->设置开启推送
			boolean isPush = J_SharePrefrenceManager.getPushModel();
			// Push toggling flips the stored flag, starts or stops PushService, and picks the on
			// or off drawable from the night or day set.
			boolean isNight2 = J_SharePrefrenceManager.getNightModel();
			// 如果推送设置中已经开启则更改样式停止推送服务
			if (isNight2) {
				// Example: with night mode on and push on, this stops the service, shows night_off
				// and saves push as false.
				if (isPush) {
					isPush = false;
					mPush_set.setBackgroundResource(R.drawable.night_off);
					Intent service = new Intent(getActivity(),
							PushService.class);
					getActivity().stopService(service);
				} else {
					isPush = true;
					mPush_set.setBackgroundResource(R.drawable.night_on);
					Intent service = new Intent(getActivity(),
							PushService.class);
					getActivity().startService(service);
				}
			} else {
				if (isPush) {
					isPush = false;
					mPush_set.setBackgroundResource(R.drawable.off);
					Intent service = new Intent(getActivity(),
							PushService.class);
					getActivity().stopService(service);
				} else {
					isPush = true;
					mPush_set.setBackgroundResource(R.drawable.on);
					Intent service = new Intent(getActivity(),
							PushService.class);
					getActivity().startService(service);
				}
			}

			J_SharePrefrenceManager.setPushModel(isPush);

			break;
		case R.id.user_relati_update:
			// 点击事件--->设置检测升级
			isAction = true;
			// The request is sent before the busy dialog is built, and the dialog receives the
			// newly created message object.
			sendUpdateMessage();
			mProgressDialog = ProgressDialogExp.createProgressDialog(
					getActivity(), getString(R.string.loadding),mUpdateAppMessage);
			break;
		// The back button calls showRight on the host, which is cast to MainActivity, so this
		// fragment must live in that activity.
		case R.id.account_back:
			((MainActivity)getActivity()).showRight();
			break;
			/** 升级对话框 **/
		case R.id.update_up:
			if (mNoticeDialog != null) {
				mNoticeDialog.dismiss();
			}
			if (downloadUrl != null) {
				if (!downloadUrl.startsWith("http://") && !downloadUrl.startsWith("https://")) {
					downloadUrl = "http://" + downloadUrl;
				}
				createDownloadDialog(downloadUrl);
			} else {
				Toast.makeText(getActivity(), R.string.download_url_null,
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.update_no:
			if (mNoticeDialog != null) {
				mNoticeDialog.dismiss();
			}
			// Declining stores true through setUpdateToast; a successful install handoff stores
			// false.
			J_SharePrefrenceManager.setUpdateToast(true);
			break;
		case R.id.update_later:
			if (mNoticeDialog != null) {
				mNoticeDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds and shows the update prompt with this fragment as its buttons' listener, so
	 * update_up, update_no and update_later come back through onClick.
	 */
	public Dialog createDialog(Activity activity, String message,String title) {
		Dialog dialog = new Dialog(activity, R.style.TANCStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = LayoutInflater.from(activity);
		View v = inflater.inflate(R.layout.update_dialog, null);

		TextView  h_title = (TextView) v.findViewById(R.id.title);
		TextView mTextView = (TextView) v.findViewById(R.id.message);
		h_title.setText(title);
		mTextView.setText(message);
		Button mButton_sure = (Button) v.findViewById(R.id.update_up);
		Button mButton_no = (Button) v.findViewById(R.id.update_no);
		Button mButton_later = (Button) v.findViewById(R.id.update_later);
		mButton_sure.setOnClickListener(this);
		mButton_no.setOnClickListener(this);
		mButton_later.setOnClickListener(this);
		// The width is a fraction of the display width. For example, a 1080 px display gives 972
		// px at 0.9, or 540 px at 0.5 on a large screen.
		float widthRatio = 0.9f;
		// 设置窗口大小
		if (J_Application.getInstance().isLargeScreen()) {
			widthRatio = 0.5f;
		}
		dialog.setContentView(v, new LayoutParams((int) (activity
				.getWindowManager().getDefaultDisplay().getWidth() * widthRatio),
				LayoutParams.WRAP_CONTENT));
		dialog.show();
		return dialog;
	}

	/**
	 * Builds an upgrade request carrying the current version name. deliver sends it, and the reply
	 * comes back through onCallback because this fragment is passed as the callback.
	 */
	public void sendUpdateMessage() {
		mUpdateAppMessage = new UpdateAppMessage(this);
		mUpdateAppMessage.sac = "list";
		mUpdateAppMessage.sop = "upgrade";
		mUpdateAppMessage.sVersionno = J_Application.getInstance()
				.getAppVersionName();
		mUpdateAppMessage.deliver();
	}

	@Override
	public boolean onCallback(J_Message msg) {
		// Only replies with the expected business code are handled; others are ignored.
		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		// The reply replaces the request object so the handler can read rUrl, rTitle and rContent
		// from it.
		if ("2013090591".equals(code)) {
			mUpdateAppMessage = ((UpdateAppMessage) msg);

			if ("0000000000".equals(errorCode)) {
				log.i("logo_url----" + mUpdateAppMessage.rUrl);
				String url = mUpdateAppMessage.rUrl;
				// A non-empty rUrl means an update is offered. A null or empty one leads to the
				// "current version" toast for a user-started check.
				if (url != null && !"".equals(url)) {
					mHandler.sendEmptyMessage(Local_Message_Need_Update);
				} else {
					mHandler.sendEmptyMessage(Local_Message_NONeed_Update);
				}
			} else {
				// Any other error code posts Local_Message_Update_FAIL. Only the progress dialog
				// is dismissed, because the handler has no case for this code.
				mHandler.sendEmptyMessage(Local_Message_Update_FAIL);
			}
		}
		return false;
	}

	private void createDownloadDialog(String downloadUrl) {
		// The dialog is stored in a field so mHandler can update and dismiss it as the
		// DownloadTask reports progress.
		mDownloadDialog = new ProgressDialog(getActivity());
		mDownloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mDownloadDialog.setTitle(R.string.soft_update);
		mDownloadDialog.setIndeterminate(false);
		// The dialog can't be cancelled from the back key. The cancel listener sets
		// setCancelDownload(true) on the application if the dialog is cancelled in code.
		mDownloadDialog.setCancelable(false);
		mDownloadDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				J_Application.getInstance().setCancelDownload(true);
			}
		});
		mDownloadDialog.show();
		// The task gets mHandler so its UPDATE_PROGRESS codes drive the progress dialog and the
		// final install or failure toast.
		DownloadTask mDownloadTask = new DownloadTask(getActivity(), mHandler);
		mDownloadTask.execute(downloadUrl);
	}
}
