/*
 * Abstract base for a topic screen that shows a pull-to-refresh list of HeadLinesModel items under
 * one section header, a banner image, and a retry panel when loading fails. Subclasses implement
 * sendContentMessage to fill rHeadLineContentPageList and then post a success or fail code to
 * mHandler, which hides the loading bar and either calls refreshUI or shows the retry panel. The
 * banner request is sent by sendGuanggaoMessage. Its reply arrives in onCallback, which stores it
 * and posts a code so that the handler starts the image download. Tapping a list item or the
 * banner opens another activity.
 */
package com.belrazo.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belrazo.android.app.adapter.MainMessageAdapter;
import com.belrazo.android.app.adapter.SeparatedListAdapter;
import com.belrazo.android.app.database.J_SharePrefrenceManager;
import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.GetZhuangtiGgMessage;
import com.belrazo.android.app.message.J_Message;
import com.belrazo.android.app.model.HeadLinesModel;
import com.belrazo.android.app.utils.DrawableDownloadTask;
import com.belrazo.android.app.widght.RTPullListView;

import java.util.ArrayList;

public abstract class ZhuangtiPageActivity extends ShareURlActivity implements
		View.OnClickListener, J_MessageCallback, AdapterView.OnItemClickListener {
	protected RTPullListView mZhuanti_list;
	/**
	 * Filled by subclasses. refreshUI and the fail branch of mHandler only react to whether it is
	 * empty.
	 */
	protected ArrayList<HeadLinesModel> rHeadLineContentPageList = new ArrayList<HeadLinesModel>();
	protected SeparatedListAdapter mSeparatedListAdapter;
	protected ProgressBar mLoadding_bar;
	protected ImageButton mBack;
	protected RelativeLayout mProgress_Lin;
	protected ImageView mFail_ig;
	protected LinearLayout mZhuti_lin;
	protected ImageView mGuanggao;
	/**
	 * Message codes for mHandler. Only the content success, content fail and banner success codes
	 * have a case; the others go to default.
	 */
	public static final int HTTP_SUCCUSS_Content_in = 10000;
	public static final int HTTP_FAIL_Content_in = 10001;
	public static final int HTTP_SUCCUSS_Pagepic_in = 10002;
	public static final int HTTP_FAIL_Pagepic_in = 10003;
	public static final int HTTP_SUCCUSS_Datalist_in = 10004;
	public static final int HTTP_FAIL_Datalist_in = 10005;
	public static final int HTTP_SUCCUSS_Guanggao_in = 10006;
	public static final int HTTP_FAIL_Guanggao_in = 10007;
	/**
	 * Set by onCallback when a banner reply arrives, and read by the handler and the banner click.
	 * It stays null until such a reply is seen.
	 */
	protected GetZhuangtiGgMessage mGetZhuangtiGgMessage;
	/**
	 * Built as a field, so it binds to the thread that creates the activity, and handleMessage
	 * runs there where view changes are allowed.
	 */
	protected Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HTTP_SUCCUSS_Content_in:
				if (mLoadding_bar.getVisibility() == View.VISIBLE) {
					mLoadding_bar.setVisibility(View.GONE);
				}
				refreshUI();
				break;
			case HTTP_FAIL_Content_in:
				Toast.makeText(mContext, R.string.net_fail, Toast.LENGTH_LONG)
						.show();
				if (mLoadding_bar.getVisibility() == View.VISIBLE) {
					mLoadding_bar.setVisibility(View.GONE);
				}
				// The retry panel replaces the content only when there is nothing to show, so a
				// failure after an earlier load leaves the old list on screen.
				if (rHeadLineContentPageList == null
						|| rHeadLineContentPageList.size() == 0) {
					mZhuti_lin.setVisibility(View.GONE);
					mProgress_Lin.setVisibility(View.VISIBLE);
					mFail_ig.setVisibility(View.VISIBLE);
				}
				break;
			case HTTP_SUCCUSS_Guanggao_in:
				// The reply holds a relative path, which is prefixed with the site root before it
				// is downloaded into mGuanggao.
				String url_paopao=mGetZhuangtiGgMessage.rS_specail_url;
				if(url_paopao!=null&&url_paopao.length()>0){
					DrawableDownloadTask mDrawableDownloadTask=new DrawableDownloadTask();
					url_paopao = "http://www.property-news.example/" + url_paopao;
					mDrawableDownloadTask.execute(url_paopao,mGuanggao);
				}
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
		setContentView(R.layout.zhuanti_page);
		// The intent must carry this extra, because sendGuanggaoMessage reads its nav and
		// refreshUI reads its index.
		mHeadLinesModel = (HeadLinesModel) getIntent().getSerializableExtra(
				"HeadLinesModel");
		mProgress_Lin = (RelativeLayout) findViewById(R.id.fail_lin);
		mZhuti_lin = (LinearLayout) findViewById(R.id.zhuti_lin);
		mFail_ig = (ImageView) findViewById(R.id.loading_again);
		mLoadding_bar = (ProgressBar) findViewById(R.id.loading_progress);
		mGuanggao=(ImageView) findViewById(R.id.zhuanti_guanggao);
		mBack = (ImageButton) findViewById(R.id.back);
		mZhuanti_list = (RTPullListView) findViewById(R.id.zhuanti_list);
		// The header view takes position 0 of the list, which is why onItemClick subtracts one
		// from the position.
		View viewHead = LayoutInflater.from(mContext).inflate(
				R.layout.pulllist_head, null);
		mZhuanti_list.init(mContext, viewHead);
		mProgress_Lin.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mGuanggao.setOnClickListener(this);
		mSeparatedListAdapter = new SeparatedListAdapter(mContext);
		mZhuanti_list.setOnItemClickListener(this);
		// Called before any content exists. With an empty list it changes nothing, so the layout
		// keeps its default state.
		refreshUI();
		sendShare();
		sendGuanggaoMessage();
	}

	/**
	 * Requests the banner for the saved city and the current model's nav. The result comes back
	 * through onCallback.
	 */
	private void sendGuanggaoMessage() {
		GetZhuangtiGgMessage mGetZhuangtiGgMessage=new GetZhuangtiGgMessage(this);
		mGetZhuangtiGgMessage.sac="list";
		mGetZhuangtiGgMessage.sop="specialadv";
		mGetZhuangtiGgMessage.sCity=J_SharePrefrenceManager.getCityId();
		mGetZhuangtiGgMessage.sNav=mHeadLinesModel.nav;
		mGetZhuangtiGgMessage.deliver();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int positon,
			long arg3) {
		// The position counts the pull header, so tapping position 1 reads adapter item 0.
		Object mObject = mSeparatedListAdapter.getItem(positon - 1);
		if (mObject instanceof HeadLinesModel) {
			HeadLinesModel mHeadLinesModel = (HeadLinesModel) mObject;
			String scrollPicId = mHeadLinesModel.n_mobile_category_id;
			log.i("scrollPicId---------" + scrollPicId + "----------positon-----"
					+ positon);
			if (mHeadLinesModel != null) {
				Intent intent = new Intent(mContext,
						MainContentPageActivity.class);
				intent.putExtra("HeadLinesModel", mHeadLinesModel);
				startActivity(intent);
			}
		}
	}

	@Override
	public boolean onCallback(J_Message msg) {
		super.onCallback(msg);
		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		// Replies with any other business code get nothing beyond super.onCallback. A matching
		// reply is stored whatever its error code, but the banner is only loaded when the error
		// code matches.
		if ("2013090593".equals(code)) {
			mGetZhuangtiGgMessage=(GetZhuangtiGgMessage) msg;
			if ("0000000000".equals(errorCode)) {
				mHandler.sendEmptyMessage(HTTP_SUCCUSS_Guanggao_in);
			}
		} 
		return false;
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
		// Retry asks again for both the subclass content and the banner.
		case R.id.fail_lin:
			sendContentMessage();
			sendGuanggaoMessage();
			break;
		case R.id.zhuanti_guanggao:
			// A banner tap does nothing until a reply has been stored that carries a non-empty
			// link.
			if(mGetZhuangtiGgMessage!=null){
				String url=mGetZhuangtiGgMessage.rS_special_href;
				if(url!=null&&url.length()>0){
					Intent intent = new Intent(mContext,
							SearchNewsPageActivity.class);
					intent.putExtra("guanggao", url);
					startActivity(intent);
				}
			}
			break;

		default:
			break;
		}

	}
	protected  abstract void sendContentMessage();
	/**
	 * When the list is non-empty, shows the list, wraps it in a MainMessageAdapter, and adds it as
	 * a section titled with the nav name at mHeadLinesModel.index in the application's nav list.
	 * Each such call adds one more section.
	 */
	protected void refreshUI() {
		if (rHeadLineContentPageList != null
				&& rHeadLineContentPageList.size() > 0) {
			mZhuti_lin.setVisibility(View.VISIBLE);
			mProgress_Lin.setVisibility(View.GONE);
			MainMessageAdapter mMainMessageAdapter = new MainMessageAdapter(
					mContext, rHeadLineContentPageList, mZhuanti_list);
			mSeparatedListAdapter.addSection(J_Application
					.getInstance().getrNavList().get(mHeadLinesModel.index).nav_name,
					mMainMessageAdapter);
			log.i("mHotestateModel.a_title----"
					+ J_Application.getInstance().getrNavList()
							.get(mHeadLinesModel.index).nav_name);
			mZhuanti_list.setAdapter(mSeparatedListAdapter);
		}
	}
}
