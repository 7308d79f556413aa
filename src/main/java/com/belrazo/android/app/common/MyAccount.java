package com.belrazo.android.app.common;

/**
* 我的账号类(应用退出后，删除)
*/
public class MyAccount {
	//用户登录后，获取出来的用户名
	public static String userName;
	//经过登录后，沙箱或者数据库获取出来的用户登录密码
	public static String pwd;
	//手动登录标示，false标示数据库自动登录失败，true标示登录成功，或者本次应用打开不登录
	public static boolean isLogin = false;
	//登录后获取出来的头像
	public static String headIcon;
	//登录后获取出来自己的昵称
	public static String nicheng;
	//获取出来的金币数量
	public static String jinbiCount;
	//获取出来的等级名称
	public static String lvName;
}
