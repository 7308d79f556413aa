/*
 * Stands in for the WeChat open SDK (libammsdk), which no registry serves; the WeChat app is absent
 * here. Holds only the calls wxapi.WXEntryActivity makes.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * Empty here; the SDK class has fields and abstract methods.
 */
public abstract class BaseReq {
}
