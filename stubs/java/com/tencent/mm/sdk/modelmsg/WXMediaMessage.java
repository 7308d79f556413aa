/*
 * Stands in for the WeChat open SDK (libammsdk), which no registry serves; the WeChat app is absent
 * here. Holds only the calls wxapi.WXEntryActivity makes.
 */
package com.tencent.mm.sdk.modelmsg;

/**
 * Lacks the SDK's description and thumbData fields.
 */
public class WXMediaMessage {

	public interface IMediaObject {
	}

	public String title;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject object) {
		mediaObject = object;
	}
}
