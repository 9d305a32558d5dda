/*
 * Builds each server endpoint address as a string constant. ROOT_URL2 is the host base, ROOT_URL
 * adds the index.php entry point with the route passed in the r query parameter, and each LDZ_
 * constant or SYS_RESULT_URL appends a route such as login/doLogin plus any further parameters.
 * Because the query already begins with ?r=, extra parameters are joined with &. Templates with
 * %n$s placeholders are filled with String.format before a request is sent. Templates without
 * placeholders, such as LDZ_REGISTER or LDZ_UPDATELOGO, carry no values in the address. Most names
 * mirror the HTTP_ request identifiers in HttpStaticApi.
 */
package com.obbero.http;

/**
 * All fields are static final strings built from literals and other such constants, so the
 * compiler folds them into fixed values and copies them into the classes that use them; a change
 * to ROOT_URL2 reaches every endpoint only once those classes are recompiled. Placeholders use
 * explicit positions, so String.format(LDZ_SENDCODE, "138", "1") yields ROOT_URL followed by
 * login/sendCode&phone=138&type=1, and arguments past the highest position are ignored. A template
 * whose highest placeholder is %5$s, such as LDZ_SEARCHLIST, needs at least five arguments even
 * though it never uses %3$s; with fewer, String.format throws MissingFormatArgumentException.
 * Values are inserted as given, with no URL encoding, so a caller must encode text that may
 * contain &, = or spaces.
 */
public class UrlConfig {
	/**
	 * Ends with a slash, so appending index.php or upload/ gives exactly one separator. Both
	 * ROOT_URL and PIC_ROOT_URL are built on it.
	 */
	public static final String ROOT_URL2 = "https://app.tracing.example/";
	/**
	 * Ends with default/, so a route such as login/doLogin becomes the r value
	 * default/login/doLogin. The & in each template then starts the next query parameter rather
	 * than a new path segment.
	 */
	public static final String ROOT_URL = ROOT_URL2+"index.php?r=default/";
	/**
	 * Points at the upload/ path on the same host without going through index.php, so anything
	 * appended to it bypasses the r route parameter.
	 */
	public static final String PIC_ROOT_URL = ROOT_URL2+"upload/";
	public static final String ROOT_IMG_URL = "";

	/**啟動頁*/
	public static final String LDZ_WELCOMEPAGE=ROOT_URL+"login/welcomePage";
	/**引导页*/
	public static final String LDZ_GUIDEPAGE=ROOT_URL+"login/guidePage";
	/**用戶協議*/
	public static final String LDZ_USERAGREEMENT=ROOT_URL+"login/userAgreement";
	/**登陆*/
	public static final String LDZ_DOLOGIN=ROOT_URL+"login/doLogin";
	/**地區列表*/
	public static final String LDZ_REGIONLIST=ROOT_URL+"login/regionList&type=%1$s";
	/**行業列表*/
	public static final String LDZ_INDUSTRYLIST=ROOT_URL+"login/industryList";
	/**註冊*/
	public static final String LDZ_REGISTER=ROOT_URL+"login/register";
	/**忘記密碼*/
	public static final String LDZ_FORGETPASSWORD=ROOT_URL+"login/forgetPassword";
	/**發送驗證碼*/
	public static final String LDZ_SENDCODE=ROOT_URL+"login/sendCode&phone=%1$s&type=%2$s";
	/**完善用戶信息*/
	public static final String LDZ_PERFECTINFO=ROOT_URL+"login/perfectInfo";
	/**首頁新聞列表*/
	public static final String LDZ_NEWSLIST=ROOT_URL+"homepage/newsList&user_id=%1$s&token=%2$s&type=%3$s&page=%4$s&search=%5$s";
	/**首頁新聞詳情*/
	public static final String LDZ_NEWSSHOW=ROOT_URL+"homepage/newsShow&id=%1$s";
	/**新聞收藏*/
	public static final String LDZ_ADDCOLLER=ROOT_URL+"homepage/addColler&user_id=%1$s&token=%2$s&id=%3$s";
	/**新聞圖片*/
	public static final String LDZ_NEWSPIC=ROOT_URL+"homepage/newsPic&id=%1$s";
	/**取消收藏*/
	public static final String LDZ_DELETECOLLER=ROOT_URL+"mehome/deleteColler&user_id=%1$s&token=%2$s&id=%3$s";
	/**获取用户信息*/
	public static final String LDZ_INFORMATION=ROOT_URL+"mehome/information&user_id=%1$s&token=%2$s";
	/**获取用户好友列表*/
	public static final String LDZ_FRIENDLIST=ROOT_URL+"mehome/friendList&user_id=%1$s&token=%2$s";
	/**获取用户新好友列表*/
	public static final String LDZ_NEWFRIENDLIST=ROOT_URL+"mehome/newFriendList&user_id=%1$s&token=%2$s";
	/**获取用户群列表*/
	public static final String LDZ_GROUPLIST = ROOT_URL+"mehome/groupList&user_id=%1$s&token=%2$s";
	/**获取用户群推荐列表*/
	public static final String LDZ_RECOMMEND = ROOT_URL+"mehome/recommend&user_id=%1$s&token=%2$s";
	/**获取我的收藏*/
	public static final String LDZ_MECOLLER = ROOT_URL+"mehome/meColler&user_id=%1$s&token=%2$s";
	/**修改用户姓名*/
	public static final String LDZ_UPDATENAME = ROOT_URL+"mehome/updateName&user_id=%1$s&token=%2$s&name=%3$s";
	/**修改院校信息*/
	public static final String LDZ_UPDATESCHOOL = ROOT_URL+"mehome/updateSchool&user_id=%1$s&token=%2$s&school_name=%3$s";
	/**修改企业信息*/
	public static final String LDZ_UPDATEENTERPRISE = ROOT_URL+"mehome/updateEnterprise&user_id=%1$s&token=%2$s&company_name=%3$s";
	/**修改头像信息*/
	public static final String LDZ_UPDATELOGO = ROOT_URL+"mehome/updateLogo";
	/**修改专业信息*/
	public static final String LDZ_UPDATEMAJOR = ROOT_URL+"mehome/updateMajor&user_id=%1$s&token=%2$s&major=%3$s";
	/**修改职位信息*/
	public static final String LDZ_UPDATEPOSITION = ROOT_URL+"mehome/updatePosition&user_id=%1$s&token=%2$s&position=%3$s";
	/**修改年龄*/
	public static final String LDZ_UPDATEAGE = ROOT_URL+"mehome/updateAge&user_id=%1$s&token=%2$s&age=%3$s";
	/**修改性別信息*/
	public static final String LDZ_UPDATEGENDER = ROOT_URL+"mehome/updateGender&user_id=%1$s&token=%2$s&gender=%3$s";
	/**修改地區信息*/
	public static final String LDZ_UPDATEREGION = ROOT_URL+"mehome/updateRegion&user_id=%1$s&token=%2$s&region=%3$s";
	/**修改行業信息*/
	public static final String LDZ_UPDATEINDUSTRY = ROOT_URL+"mehome/updateIndustry&user_id=%1$s&token=%2$s&industry=%3$s";
	/**修改密码*/
	public static final String LDZ_UPDATEPWD = ROOT_URL+"mehome/updatePwd";
	/**意见反馈*/
	public static final String LDZ_FEEDBACK = ROOT_URL+"mehome/feedback";
	/**溯源执行标准list*/
	public static final String LDZ_SOURCESHOW = ROOT_URL+"tracesource/sourceShow";
	/**項目舉報list*/
	public static final String LDZ_PROREPORTPAGE = ROOT_URL+"tracesource/proreportpage&user_id=%1$s&token=%2$s&pro_code=%3$s";
	/**项目举报*/
	public static final String LDZ_PROREPORT = ROOT_URL+"tracesource/proreport&user_id=%1$s&token=%2$s&product=%3$s&content=%4$s&pic_str=%5$s";
	/**项目举报上传图片*/
	public static final String LDZ_PROREPORTPIC = ROOT_URL+"tracesource/proreportpic";
	/**舉報*/
	public static final String LDZ_REPORTPAGE = ROOT_URL+"tracesource/reportpage&report_id=%1$s";
	/**申请加好友*/
	public static final String LDZ_APPLYFRIEND = ROOT_URL+"chat/applyFriend&user_id=%1$s&token=%2$s&friend_id=%3$s&type=%4$s";
	/**是否同意申请加好友*/
	public static final String LDZ_YESAPPLYFRIEND = ROOT_URL+"chat/yesapplyFriend&user_id=%1$s&token=%2$s&apply_id=%3$s";
	/**删除好友*/
	public static final String LDZ_DELFRIEND = ROOT_URL+"chat/delFriend&user_id=%1$s&token=%2$s&friend_id=%3$s";
	/**删除申请*/
	public static final String LDZ_DELAPPLY = ROOT_URL+"chat/delApply&user_id=%1$s&token=%2$s&apply_id=%3$s";
	/**获取好友信息*/
	public static final String LDZ_FRIENDDATA = ROOT_URL+"chat/friendData&user_id=%1$s&token=%2$s&friend_id=%3$s";
	/**我的溯源反馈列表*/
	public static final String LDZ_MEFEEDBACK = ROOT_URL+"mehome/meFeedback&user_code=%1$s&token=%2$s";
	/**我的溯源反馈详情*/
	public static final String LDZ_MEFEEDBACKSHOW = ROOT_URL+"mehome/meFeedbackShow&report_code=%1$s";
	/**追踪项目详情*/
	public static final String LDZ_TRACEPROPAGE = ROOT_URL+"tracesource/tracepropage&pro_code=%1$s";
	/**项目溯源*/
	public static final String LDZ_SUYUAN = ROOT_URL+"tracesource/suyuan&company=%1$s&page=%2$s&product_code=%3$s";
	/**分享功能*/
	public static final String LDZ_SHARE = ROOT_URL+"tracesource/share&content=%1$s&pic_str=%2$s";
	/**品质与安全*/
	public static final String LDZ_ZHILIANG = ROOT_URL+"tracesource/zhiliang&pro_code=%1$s";
	/**标准*/
	public static final String LDZ_BIAOZHUN = ROOT_URL+"tracesource/biaozhun&biaozhun=%1$s&id=%2$s";
	/**路径*/
	public static final String LDZ_LUJING = ROOT_URL+"tracesource/lujing&company=%1$s&product_code=%2$s";
	/**溯源群里成员*/
	public static final String LDZ_GROUP_USERS = ROOT_URL+"mehome/group_users&user_str=%1$s";
	/**群举报*/
	public static final String LDZ_GROUP_REPORT = ROOT_URL+"chat/groupReport&user_id=%1$s&token=%2$s&group_id=%3$s&content=%4$s";
	/**版本更新*/
	public static final String LDZ_VERSION = ROOT_URL+"login/version&version=%1$s";
	/**搜索好友*/
	public static final String LDZ_SEARCHFRIEND = ROOT_URL+"chat/searchFriend&user_id=%1$s&token=%2$s&sign=%3$s";
	//首页啊广告案板
	public static final String LDZ_ADVERT = ROOT_URL+"homepage/url";
	//历史记录
	public static final String LDZ_HISTORY_RECORD = ROOT_URL+"tracesource/history_record&users_id=%1$s";
	//比较
	public static final String LDZ_COMPARATIVE_REPOR = ROOT_URL+"tracesource/comparative_repor&article_code=%1$s";
	//比较详情
	public static final String LDZ_COMPARATIVE_DETAILS = ROOT_URL+"tracesource/comparative_details&comparative_id=%1$s&article_code=%2$s";
	//比较记录
	public static final String LDZ_HISTORY_COMPARATIVE = ROOT_URL+"tracesource/history_comparative&users_id=%1$s";
	//比较列表
	public static final String LDZ_REPORTCONTRAST = ROOT_URL+"tracesource/reportcontrast&number=%1$s&page=%2$s&users_id=%3$s";
	//分享模版内容
	public static final String LDZ_SHAREMODEL = ROOT_URL+"tracesource/shareModel&info_id=%1$s";
	//搜索结果
	public static final String LDZ_SEARCHLIST = ROOT_URL+"homepage/searchlist&user_id=%1$s&token=%2$s&page=%4$s&search=%5$s";
	//项目搜索项目
	public static final String LDZ_SOUSUOSUYUAN = ROOT_URL+"tracesource/sousuosuyuan&company=%1$s&page=%2$s&product_code=%3$s";
	//我的app信息
	public static final String LDZ_ABOUTME = ROOT_URL+"login/aboutMe";
	//码查溯源
	public static final String SYS_RESULT_URL=ROOT_URL+"tracesource/code_tracepro&my_lot_number=%1$s";

}
