/*
 * Gathers the app's fixed values in one place: two status strings marking a request as failed or
 * succeeded, the server base addresses, two int selectors for the request method, and one string
 * code per server operation. The operation codes repeat one pattern for each content section:
 * scrolling focus pictures, list-page pictures, the item list, a single item's content, hot
 * comments, posting a new comment, and comment queries filtered by city, by ranking, or by both.
 * Account, upload, search, update and sharing operations follow. No two codes share a value, but
 * they are not all the same length (the later ones have eleven digits instead of ten), and they
 * are not declared in numeric order, so code handling them must not assume a fixed width or a
 * sequence. Every field is static final with a constant initializer, so Java inlines the values
 * into the classes that use them, and those classes must be recompiled when a value changes.
 */
package com.belrazo.android.app.common;

//定义应用中的所有常量
public class J_Consts {
	
	//1111111111 接口请求失败
	public static final String HTTP_FAIL_CODE =  "1111111111";
	//http请求成功
	public static final String HTTP_SUCCESS_CODE =  "0000000000";
	/**
	 * Base for query-style calls. It ends with a question mark, so anything appended directly
	 * becomes the query string with no separator needed. If the host changes, keep that trailing
	 * character, or every appended parameter string becomes part of the path instead.
	 */
	public static final String HTTP_URL =  "http://www.newsportal.example/api/index.php?";
	/**
	 * Site root that ends in a slash, so a relative path appended to it needs no leading slash;
	 * adding one produces a double slash in the resulting address.
	 */
	public static final String HTTP_URL_1 =  "http://www.newsportal.example/";
	/**
	 * The request method is a plain int rather than an enum, so any int can be passed where a
	 * method is expected. Only the two values declared here are distinct selectors, and any other
	 * int matches neither GET nor POST.
	 */
	public static final int HTTP_GET = 0;
	public static final int HTTP_POST = 1;
	
	//http请求
	//请求城市列表数据
	public static final String GET_CITY_LIST_CODE =  "2013090502";
	//请求起始页图标请求接口
	public static final String GET_LOAD_LOGO_CODE =  "2013090501";
	//请求头条下面返回的数据请求接口
	public static final String GET_HEADLINES_DATA_LIST_CODE =  "2013090506";
	//请求头条点击进内容列表页后，单条的新闻内容，回复数等
	public static final String GET_HEADLINES_DATA_CONTENT_CODE =  "2013090507";
	//请求头条下面返回的评论数据
	public static final String GET_HEADLINES_HOT_COMMENTS_CODE =  "2013090508";
	//保存用户发布的新评论过去
	public static final String GET_HEADLINES_HOT_NEWCOMMENTS_CODE =  "2013090509";
	//按条件筛选，查询更多评论数据，评论发布
	public static final String GET_HEADLINES_APPEND_COMMENTS_CODE =  "2013090510";
	//按条件查询评论，查询城市
	public static final String GET_HEADLINES_APPEND_COMMENTS_COM_CODE =  "2013090511";
	//按条件查询评论，查询榜单
	public static final String GET_HEADLINES_APPEND_COMMENTS_TOP_CODE =  "2013090512";
	//按条件查询评论，城市或榜单切换搜索窗口，搜索内容过去
	public static final String GET_HEADLINES_APPEND_COMMENTS_COM_TOP_CODE =  "2013090513";
	//软装频道，广告焦点图请求接口
	public static final String GET_SCHOOL_SCROLLPIC_CODE =  "2013090514";
	//软装频道，列表页焦点图
	public static final String GET_SCHOOL_PAGEPIC_CODE =  "2013090515";
	//请求软装下面返回的数据请求接口
	public static final String GET_SCHOOL_DATA_LIST_CODE =  "2013090516";
	//请求软装列表点击进内容列表页后，单条的新闻内容，回复数等
	public static final String GET_SCHOOL_DATA_CONTENT_CODE =  "2013090517";
	//请求软装下面返回的评论数据
	public static final String GET_SCHOOL_HOT_COMMENTS_CODE =  "2013090518";
	//保存软装用户发布的新评论过去
	public static final String GET_SCHOOL_HOT_NEWCOMMENTS_CODE =  "2013090519";
	//按条件筛选，查询更多评论数据，评论发布
	public static final String GET_SCHOOL_APPEND_COMMENTS_CODE =  "2013090520";
	//按条件查询评论，查询城市
	public static final String GET_SCHOOL_APPEND_COMMENTS_COM_CODE =  "2013090521";
	//按条件查询评论，查询榜单
	public static final String GET_SCHOOL_APPEND_COMMENTS_TOP_CODE =  "2013090522";
	//按条件查询评论，城市或榜单切换搜索窗口，搜索内容过去
	public static final String GET_SCHOOL_APPEND_COMMENTS_COM_TOP_CODE =  "2013090523";
	//最新动态，广告滚动焦点图请求接口
	public static final String GET_DYNAMIC_SCROLLPIC_CODE =  "2013090524";
	//最新动态，列表页焦点图
	public static final String GET_DYNAMIC_PAGEPIC_CODE =  "2013090525";
	//请求最新动态下面返回的数据请求接口
	public static final String GET_DYNAMIC_DATA_LIST_CODE =  "2013090526";
	//请求最新动态列表点击进内容列表页后，单条的新闻内容，回复数等
	public static final String GET_DYNAMIC_DATA_CONTENT_CODE =  "2013090527";
	//请求最新动态下面返回的评论数据
	public static final String GET_DYNAMIC_HOT_COMMENTS_CODE =  "2013090528";
	//保存最新动态用户发布的新评论过去
	public static final String GET_DYNAMIC_HOT_NEWCOMMENTS_CODE =  "2013090529";
	//按条件筛选，查询更多评论数据，评论发布
	public static final String GET_DYNAMIC_APPEND_COMMENTS_CODE =  "2013090530";
	//按条件查询评论，查询城市
	public static final String GET_DYNAMIC_APPEND_COMMENTS_COM_CODE =  "2013090531";
	//按条件查询评论，查询榜单
	public static final String GET_DYNAMIC_APPEND_COMMENTS_TOP_CODE =  "2013090532";
	//按条件查询评论，城市或榜单切换搜索窗口，搜索内容过去
	public static final String GET_DYNAMIC_APPEND_COMMENTS_COM_TOP_CODE =  "2013090533";
	//爆料圈，广告滚动焦点图请求接口
	public static final String GET_BAOLIAO_SCROLLPIC_CODE =  "2013090534";
	//爆料圈，偷拍爆料列表页头像滚动
	public static final String GET_BAOLIAO_PAGEPIC_CODE =  "2013090535";
	//请求爆料圈下面返回的数据请求接口
	public static final String GET_BAOLIAO_DATA_LIST_CODE =  "2013090536";
	//请求爆料圈列表点击进内容列表页后，单条的新闻内容，回复数等
	public static final String GET_BAOLIAO_DATA_CONTENT_CODE =  "2013090537";
	//请求爆料圈下面返回的评论数据
	public static final String GET_BAOLIAO_HOT_COMMENTS_CODE =  "2013090538";
	//保存爆料圈用户发布的新评论过去
	public static final String GET_BAOLIAO_HOT_NEWCOMMENTS_CODE =  "2013090539";
	//按条件筛选，查询更多评论数据，评论发布
	public static final String GET_BAOLIAO_APPEND_COMMENTS_CODE =  "2013090540";
	//按条件查询评论，查询城市
	public static final String GET_BAOLIAO_APPEND_COMMENTS_COM_CODE =  "2013090541";
	//按条件查询评论，查询榜单
	public static final String GET_BAOLIAO_APPEND_COMMENTS_TOP_CODE =  "2013090542";
	//按条件查询评论，城市或榜单切换搜索窗口，搜索内容过去
	public static final String GET_BAOLIAO_APPEND_COMMENTS_COM_TOP_CODE =  "2013090543";
	//家电领裳，广告滚动焦点图请求接口
	public static final String GET_ECONOMICS_SCROLLPIC_CODE =  "2013090544";
	//家电领裳，列表页焦点图
	public static final String GET_ECONOMICS_PAGEPIC_CODE =  "2013090545";
	//请求家电领裳下面返回的数据请求接口
	public static final String GET_ECONOMICS_DATA_LIST_CODE =  "2013090546";
	//请求家电领裳列表点击进内容列表页后，单条的新闻内容，回复数等
	public static final String GET_ECONOMICS_DATA_CONTENT_CODE =  "2013090547";
	//请求家电领裳下面返回的评论数据
	public static final String GET_ECONOMICS_HOT_COMMENTS_CODE =  "2013090548";
	//保存家电领裳用户发布的新评论过去
	public static final String GET_ECONOMICS_HOT_NEWCOMMENTS_CODE =  "2013090549";
	//按条件筛选，查询更多评论数据，评论发布
	public static final String GET_ECONOMICS_APPEND_COMMENTS_CODE =  "2013090550";
	//按条件查询评论，查询城市
	public static final String GET_ECONOMICS_APPEND_COMMENTS_COM_CODE =  "2013090551";
	//按条件查询评论，查询榜单
	public static final String GET_ECONOMICS_APPEND_COMMENTS_TOP_CODE =  "2013090552";
	//按条件查询评论，城市或榜单切换搜索窗口，搜索内容过去
	public static final String GET_ECONOMICS_APPEND_COMMENTS_COM_TOP_CODE =  "2013090553";
	//居家参谋，广告滚动焦点图请求接口
	public static final String GET_HOUSEHOLD_SCROLLPIC_CODE =  "2013090554";
	//居家参谋，列表页焦点图
	public static final String GET_HOUSEHOLD_PAGEPIC_CODE =  "2013090555";
	//请求居家参谋下面返回的数据请求接口
	public static final String GET_HOUSEHOLD_DATA_LIST_CODE =  "2013090556";
	//请求居家参谋列表点击进内容列表页后，单条的新闻内容，回复数等
	public static final String GET_HOUSEHOLD_DATA_CONTENT_CODE =  "2013090557";
	//请求居家参谋下面返回的评论数据
	public static final String GET_HOUSEHOLD_HOT_COMMENTS_CODE =  "2013090558";
	//保存居家参谋用户发布的新评论过去
	public static final String GET_HOUSEHOLD_HOT_NEWCOMMENTS_CODE =  "2013090559";
	//按条件筛选，查询更多评论数据，评论发布
	public static final String GET_HOUSEHOLD_APPEND_COMMENTS_CODE =  "2013090560";
	//按条件查询评论，查询城市
	public static final String GET_HOUSEHOLD_APPEND_COMMENTS_COM_CODE =  "2013090561";
	//按条件查询评论，查询榜单
	public static final String GET_HOUSEHOLD_APPEND_COMMENTS_TOP_CODE =  "2013090562";
	//按条件查询评论，城市或榜单切换搜索窗口，搜索内容过去
	public static final String GET_HOUSEHOLD_APPEND_COMMENTS_COM_TOP_CODE =  "2013090563";
	//最新动态下面返回的评论数据
	public static final String GET_HOTESTATE_HOT_COMMENTS_CODE =  "2013090564";
	//最新动态用户发布的新评论过去
	public static final String GET_HOTESTATE_HOT_NEWCOMMENTS_CODE =  "2013090565";
	//按条件筛选，查询更多评论数据，评论发布
	public static final String GET_HOTESTATE_APPEND_COMMENTS_CODE =  "2013090566";
	//按条件查询评论，查询城市
	public static final String GET_HOTESTATE_APPEND_COMMENTS_COM_CODE =  "2013090567";
	//按条件查询评论，查询榜单
	public static final String GET_HOTESTATE_APPEND_COMMENTS_TOP_CODE =  "2013090568";
	//按条件查询评论，城市或榜单切换搜索窗口，搜索内容过去
	public static final String GET_HOTESTATE_APPEND_COMMENTS_COM_TOP_CODE =  "2013090569";
	//首页列表
	public static final String GET_HOTESTATE_DATA_LIST =  "2013090570";
	//列表点击进内容列表页后，单条的新闻内容，回复数等
	public static final String GET_HOTESTATE_DATA_CONTENT_LIST =  "2013090571";
	//请求招聘下面返回的数据请求接口
	public static final String GET_RECRUITMENT_DATA_LIST_CODE =  "2013090596";
	//请求招聘列表点击进内容列表页后，单条的新闻内容，回复数等
	public static final String GET_RECRUITMENT_DATA_CONTENT_CODE =  "2013090597";
	//请求招聘下面返回的评论数据 
	public static final String GET_RECRUITMENT_HOT_COMMENTS_CODE =  "2013090598";
	//保存招聘用户发布的新评论过去
	public static final String GET_RECRUITMENT_HOT_NEWCOMMENTS_CODE =  "2013090599";
	//招聘，广告滚动焦点图请求接口
	public static final String GET_RECRUITMENT_SCROLLPIC_CODE =  "2013090594";
	//招聘，列表页焦点图
	public static final String GET_RECRUITMENT_PAGEPIC_CODE =  "2013090595";
	//按条件筛选，查询更多招聘数据
	public static final String GET_RECRUITMENT_APPEND_COMMENTS_CODE =  "20130905100";
	//按条件查询招聘，查询查询更多城市
	public static final String GET_RECRUITMENT_APPEND_COMMENTS_COM_CODE =  "20130905101";
	//按条件查询招聘，查询更多岗位
	public static final String GET_RECRUITMENT_APPEND_COMMENTS_TOP_CODE =  "20130905102";
	//按条件查询招聘，城市或岗位切换搜索窗口，搜索内容过去
	public static final String GET_RECRUITMENT_APPEND_COMMENTS_COM_TOP_CODE =  "20130905103";
	//请求推送过去的地址链接
	public static final String PUSH_TYUPE_CODE =  "20130905104";
	//未登录，进入到登录界面中
	public static final String LOGIN_MESSAGE_CODE =  "2013090581";
	//未登录，进入到注册界面中
	public static final String REGISTER_MESSAGE_CODE =  "2013090580";
	//赠送积分，分享成功后，发送到服务器的提示语
	public static final String SHARE_SUCCESS_TYUPE_CODE =  "20130905150";
	//赠送积分，修改密码
	public static final String FIND_LOGIN_PWD_TYPE_CODE =  "20130905160";
	//请求忘记密码，发送短信
	public static final String FORGETPWD_MESSAGE_CODE =  "2013090582";
	//请求爆料 图片上传到服务器
	public static final String BAOLIAO_UPLOAD_PIC_TYPE_CODE =  "2013090589";
	//请求我的评论
	public static final String MY_PINGLUN_TYPE_CODE =  "2013090585";
	//评论我的
	public static final String PINGLUN_WO_TYPE_CODE =  "2013090586";
	//图片上传到服务器
	public static final String UPLOAD_PIC_TYPE_CODE = "2013090588";
	//搜索网页
	public static final String NEWS_SEARCH_TYPE_CODE =  "2013090587";
	//第一步，修改用户名
	public static final String MODIFY_USERNAME_MESSAGE_CODE = "2013090583";
	//第二步  获取用户信息
	public static final String USER_INFO_TYPE_CODE = "2013090584";
	//更新应用
	public static final String UPDATE_APP_TYPE_CODE = "2013090591";
	//二维码
	public static final String HOTESTATE_ZXING_TYPE_CODE = "2013090592";
	//分享模板获取出来的url
	public static final String SHARE_URL_TYPE_CODE = "2013090590";
	//专题点击出来后的广告
	public static final String ZHUANGTI_GUANGGAO_TYUPE_CODE = "2013090593";
	
}
