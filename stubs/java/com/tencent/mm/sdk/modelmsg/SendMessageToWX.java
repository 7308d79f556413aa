/*
 * Stands in for the WeChat open SDK (libammsdk), which no registry serves; the WeChat app is absent
 * here. Holds only the calls wxapi.WXEntryActivity makes.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

	/**
	 * No checkArgs or getType here, unlike the SDK's Req.
	 */
	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;
	}
}
