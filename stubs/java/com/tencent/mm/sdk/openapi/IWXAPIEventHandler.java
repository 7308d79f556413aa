/*
 * Stands in for the WeChat open SDK (libammsdk), which no registry serves; the WeChat app is absent
 * here. Holds only the calls wxapi.WXEntryActivity makes.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
