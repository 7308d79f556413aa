/*
 * Stands in for the WeChat open SDK (libammsdk), which no registry serves; the WeChat app is absent
 * here. Holds only the calls wxapi.WXEntryActivity makes.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * Concrete here so handleIntent can build one; the SDK's BaseResp is abstract.
 */
public class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
}
