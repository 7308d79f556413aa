/*
 * Shows a two-item grid of share targets and sends WeChat a web-page message built from the
 * starting intent's extras. The same activity is WeChat's callback handler: onCreate and
 * onNewIntent pass their intent to the API, which calls onReq or onResp. onResp shows a toast for
 * every result. Only on success does it deliver the reward message and close the page.
 */
package com.belrazo.android.app.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.belrazo.android.app.BaseActivity;
import com.belrazo.android.app.R;
import com.belrazo.android.app.adapter.ShareAdapter;
import com.belrazo.android.app.common.MyAccount;
import com.belrazo.android.app.message.SuccessShareMessage;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分享页: hands the title ("n_title") and link ("shareUrl") to WeChat friends or moments, and
 * receives WeChat's answer; a successful share is reported with SuccessShareMessage.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler,
		AdapterView.OnItemClickListener, View.OnClickListener {

	/** 微信开放平台分配的AppID (placeholder: no WeChat app here) */
	private static final String APP_ID = "wx0000000000000000";

	/**
	 * Created and registered in onCreate; every other handler assumes it already exists.
	 */
	private IWXAPI api;
	private String title;
	private String shareUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_page);
		// getStringExtra gives null for a missing extra, and that null then goes into the message
		// unchanged.
		title = getIntent().getStringExtra("n_title");
		shareUrl = getIntent().getStringExtra("shareUrl");
		findViewById(R.id.back).setOnClickListener(this);

		// Grid order decides the target: the first entry, position 0, is a friend's chat, and the
		// second is moments.
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		addItem(list, R.drawable.share_weixin, R.string.wechat);
		addItem(list, R.drawable.share_frends, R.string.wechatmoments);
		GridView grid = (GridView) findViewById(R.id.share_grad);
		grid.setAdapter(new ShareAdapter(mContext, list));
		grid.setOnItemClickListener(this);

		// handleIntent lets a callback intent from WeChat, which starts this same activity, reach
		// onReq or onResp.
		api = WXAPIFactory.createWXAPI(this, APP_ID);
		api.registerApp(APP_ID);
		api.handleIntent(getIntent(), this);
	}

	private void addItem(ArrayList<HashMap<String, Object>> list, int image, int text) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Each grid entry is a map holding an image resource id and its already resolved label
		// text.
		map.put("ItemImage", image);
		map.put("ItemText", getString(text));
		list.add(map);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent comes first so that getIntent returns the new callback intent, not the one
		// that opened the page.
		setIntent(intent);
		api.handleIntent(getIntent(), this);
	}

	/**
	 * Position 0 shares to a friend's chat, position 1 to moments.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = shareUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		// Any position other than 0 goes to moments.
		req.scene = position == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}

	/**
	 * Requests coming from WeChat are ignored.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		int result;
		// Any code other than success, cancel or denial falls to the unknown-error text.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		// Only success rewards and closes the page. After a cancel or an error the grid stays open
		// for another try.
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			// 分享成功后赠送积分
			SuccessShareMessage message = new SuccessShareMessage();
			message.sop = "share";
			message.sac = "success";
			// The reward is tied to whatever user name MyAccount holds when the reply arrives.
			message.sUsername = MyAccount.userName;
			message.deliver();
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back button is registered with this listener.
		case R.id.back:
			finish();
			break;
		}
	}
}
