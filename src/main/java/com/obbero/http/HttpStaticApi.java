/*
 * Holds int constants only: REQUESTSUCCESS and REQUESTFAILURE form a 1 or 0 outcome flag,
 * FAILURE_HTTP and SUCCESS_HTTP are server status codes, and each HTTP_ constant identifies one
 * kind of request. Each request identifier is named after a URL template in UrlConfig, for example
 * HTTP_DOLOGIN beside LDZ_DOLOGIN and HTTP_TRACEPRO beside LDZ_TRACEPROPAGE. Nothing in either
 * class links the two, so the pairing holds only by naming. UrlConfig's LDZ_REPORTCONTRAST,
 * LDZ_SHAREMODEL, LDZ_ABOUTME and SYS_RESULT_URL have no identifier here.
 */
package com.obbero.http;

/**
 * Every field is public static final and set from an int literal, so each is a compile-time
 * constant that the Java compiler copies into the classes that use it. After a value changes,
 * every user must be recompiled, or it keeps the old number. The class has no instance state, so
 * callers use only its static fields. The request identifiers start at the same 10000 as
 * SUCCESS_HTTP, so a caller must know from context whether a number is a request kind or a status
 * code.
 */
public class HttpStaticApi {
	/** 请求成功 */
	public static final int REQUESTSUCCESS = 1;
	/** 请求失败 */
	public static final int REQUESTFAILURE = 0;

	/**
	 * 服务器响应状态码
	 */
	/** Http请求失败 */
	public static final int FAILURE_HTTP = 40001;
	/** Http请求成功 */
	public static final int SUCCESS_HTTP = 10000;
	//http请求start..............................................................
	/**啟動頁*/
	public static final int HTTP_WELCOMEPAGE = 10000;
	/**引导页*/
	public static final int HTTP_GUIDEPAGE = 10001;
	/**用戶協議*/
	public static final int HTTP_USERAGREEMENT = 10003;
	/**登陆*/
	public static final int HTTP_DOLOGIN = 10002;
	/**地區列表*/
	public static final int HTTP_REGIONLIST = 10004;
	/**行業列表*/
	public static final int HTTP_INDUSTRYLIST = 10005;
	/**註冊*/
	public static final int HTTP_REGISTER = 10006;
	/**忘記密碼*/
	public static final int HTTP_FORGETPASSWORD = 10007;
	/**發送驗證碼*/
	public static final int HTTP_SENDCODE = 10008;
	/**完善用戶信息*/
	public static final int HTTP_PERFECTINFO = 10009;
	/**首頁新聞列表*/
	public static final int HTTP_NEWSLIST = 100010;
	/**首頁新聞詳情*/
	public static final int HTTP_NEWSSHOW = 100011;
	/**新聞收藏*/
	public static final int HTTP_ADDCOLLER = 100012;
	/**新聞圖片*/
	public static final int HTTP_NEWSPIC = 100024;
	/**取消收藏*/
	public static final int HTTP_DELETECOLLER=100013;
	/**获取用户信息*/
	public static final int HTTP_INFORMATION=100014;
	/**获取用户好友列表*/
	public static final int HTTP_FRIENDLIST=100015;
	/**获取用户新好友列表*/
	public static final int HTTP_NEWFRIENDLIST=100016;
	/**获取用户群列表*/
	public static final int HTTP_GROUPLIST = 100017;
	/**获取用户群推荐列表*/
	public static final int HTTP_RECOMMEND = 100018;
	/**获取我的收藏*/
	public static final int HTTP_MECOLLER = 100019;
	/**修改用户姓名*/
	public static final int HTTP_UPDATENAME = 100020;
	/**修改院校信息*/
	public static final int HTTP_UPDATESCHOOL = 100021;
	/**修改企业信息*/
	public static final int HTTP_UPDATEENTERPRISE = 100029;
	/**修改头像信息*/
	public static final int HTTP_UPDATELOGO = 100022;
	/**修改专业信息*/
	public static final int HTTP_UPDATEMAJOR = 100023;
	/**修改职位信息*/
	public static final int HTTP_UPDATEPOSITION = 100024;
	/**修改年龄*/
	public static final int HTTP_UPDATEAGE = 100025;
	/**修改性別信息*/
	public static final int HTTP_UPDATEGENDER = 100026;
	/**修改地區信息*/
	public static final int HTTP_UPDATEREGION = 100027;
	/**修改行業信息*/
	public static final int HTTP_UPDATEINDUSTRY = 100028;
	/**修改密码*/
	public static final int HTTP_UPDATEPWD = 100030;
	/**意见反馈*/
	public static final int HTTP_FEEDBACK = 100031;
	/**溯源执行标准list*/
	public static final int HTTP_SOURCESHOW = 100032;
	/**項目舉報list*/
	public static final int HTTP_PROREPORTPAGE = 100033;
	/**项目举报*/
	public static final int HTTP_PROREPORT = 100034;
	/**项目举报上传图片*/
	public static final int HTTP_PROREPORTPIC = 100035;
	/**舉報*/
	public static final int HTTP_REPORTPAGE = 100036;
	/**申请加好友*/
	public static final int HTTP_APPLYFRIEND = 100037;
	/**是否同意申请加好友*/
	public static final int HTTP_YESAPPLYFRIEND = 100038;
	/**删除好友*/
	public static final int HTTP_DELFRIEND = 100039;
	/**删除申请*/
	public static final int HTTP_DELAPPLY = 100040;
	/**获取好友信息*/
	public static final int HTTP_FRIENDDATA = 100041;
	/**我的溯源反馈列表*/
	public static final int HTTP_MEFEEDBACK = 100042;
	/**我的溯源反馈详情*/
	public static final int HTTP_MEFEEDBACKSHOW = 100043;
	/**追踪项目详情*/
	public static final int HTTP_TRACEPRO = 100044;
	/**项目溯源*/
	public static final int HTTP_SUYUAN = 100045;
	/**分享功能*/
	public static final int HTTP_SHARE = 100046;
	/**品质与安全*/
	public static final int HTTP_ZHILIANG = 100047;
	/**标准*/
	public static final int HTTP_BIAOZHUN = 100048;
	/**路径*/
	public static final int HTTP_LUJING = 100049;
	/**溯源群里成员*/
	public static final int HTTP_GROUP_USERS = 100050;
	/**版本更新*/
	public static final int HTTP_VERSION = 100051;
	/**搜索好友*/
	public static final int HTTP_SEARCHFRIEND = 100052;
	/**群举报*/
	public static final int HTTP_GROUP_REPORT = 100045;
	//首页啊广告案板
	public static final int HTTP_ADVERT = 100314;
	//历史记录
	public static final int HTTP_HISTORY_RECORD = 100315;
	//比较
	public static final int HTTP_COMPARATIVE_REPOR = 100316;
	//比较详情
	public static final int HTTP_COMPARATIVE_DETAILS = 100317;
	//比较记录
	public static final int HTTP_HISTORY_COMPARATIVE = 100318;
	//搜索结果
	public static final int HTTP_SEARCH_LIST = 100318;
	//搜索溯源
	public static final int HTTP_SOUSUOSUYUAN = 100313;
}
