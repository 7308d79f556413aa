/*
 * Shares the device screen width, height, density and densityDpi as static fields that stay zero
 * until assigned.
 */
package com.belrazo.android.app.common;

/*	获取手机屏幕参数
 * 	手机屏幕值只有在本应用在加载时才去获取，获取出来后赋值到公用类中；
 */
public class WindowP {
	public static int windowWidth = 0;
	public static int windowHeight = 0;
	public static float windowDensity = 0;
	public static int windowDensityDpi = 0;
}
