/*
 * Plain data holder for one app listing, with getters and setters and no checks. ImageLoader reads
 * appIconUrl to key its cache and name the downloaded file. It writes appIcon from its worker
 * thread, so a bean may change while the UI thread holds it.
 */
package com.belrazo.android.app.utils;

import android.graphics.drawable.Drawable;

public class NewAppBean {
	private String appName;
	private String appDescription;
	/**
	 * Cache key in ImageLoader; its text after the last "/" becomes the file name on disk.
	 */
	private String appIconUrl;
	private String appUrl;
	private int appId;
	private boolean isHot;
	private boolean isNew;
	private String appSize;
	private float appScore;
	/**
	 * Starts false; only setIdDownloading changes it.
	 */
	private boolean idDownloading = false;

	public boolean isIdDownloading() {
		return idDownloading;
	}

	public void setIdDownloading(boolean idDownloading) {
		this.idDownloading = idDownloading;
	}

	public float getAppScore() {
		return appScore;
	}

	public void setAppScore(float appScore) {
		this.appScore = appScore;
	}

	public String getAppSize() {
		return appSize;
	}

	public void setAppSize(String appSize) {
		this.appSize = appSize;
	}

	public boolean isHot() {
		return isHot;
	}

	public void setHot(boolean isHot) {
		this.isHot = isHot;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	/**
	 * Set by LoadFileIcoEvent.ok(). It is null until loaded, and stays null after a failed load.
	 */
	private Drawable appIcon;
	/**
	 * Stored and returned as given.
	 */
	private ICustomMethod iCustomMethod;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppDescription() {
		return appDescription;
	}

	public void setAppDescription(String appDescription) {
		this.appDescription = appDescription;
	}

	public String getAppIconUrl() {
		return appIconUrl;
	}

	public void setAppIconUrl(String appIconUrl) {
		this.appIconUrl = appIconUrl;
	}

	public Drawable getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public ICustomMethod getiCustomMethod() {
		return iCustomMethod;
	}

	public void setiCustomMethod(ICustomMethod iCustomMethod) {
		this.iCustomMethod = iCustomMethod;
	}

}
