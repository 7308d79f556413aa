/*
 * Stands in for the WeChat open SDK (libammsdk), which no registry serves; the WeChat app is absent
 * here. Holds only the calls wxapi.WXEntryActivity makes.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	/** Hands a request to WeChat; WXAPIFactory.lastReq keeps it. */
	boolean sendReq(BaseReq req);

	/**
	 * Turns WeChat's answer (int extra "_wxapi_baseresp_errcode") into a BaseResp for
	 * handler.onResp; false when the intent holds no answer.
	 */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
