/*
 * Collects string keys, integer request and result codes, chat type values and a broadcast action
 * string; nothing here computes. Keys with equal strings reach the same entry, and codes with
 * equal numbers can't be told apart by number alone. For example, PHOTORESOULT and
 * REQUEST_CODE_CONTEXT_MENU both equal 3, and REQUEST_CODE_EMPTY_HISTORY and RESULT_CODE_DELETE
 * both equal 2. LONG_TIME is 60 * 1000 = 60000, which is one minute in milliseconds.
 */
package com.obbero.utils;

/** 常量 */

public class Constant {

	/** 0表示没有小红点 1表示有小红点 */
	public static final String HAS_REDPOINT = "1";
	/**
	 * Both red-point flags are strings, not ints, so compare them with equals.
	 */
	public static final String NOHAS_REDPOINT = "0";

	/** 延迟时间一分钟 */
	public static final int LONG_TIME = 60 * 1000;

	public static final String ISSHOWPRIVATE = "isshowprivate";

	public static final String POSITION = "position";

	public static final String COMPANYNAME = "companyname";

	public static final String PROFESSIONAL = "professional";

	public static final String SCHOOLNAME = "schoolname";

	public static final String LOGO = "logo";

	public static final String ADDRESS = "address";

	public static final String REGION = "region";

	/**
	 * Differs from USERID ("userId") in spelling and case, so the two name separate entries.
	 */
	public static final String USER_ID = "user_id";

	public static final String INDUSTRY = "industry";

	/**
	 * A separate key from PATH below, so a value stored under one is not found under the other.
	 */
	public static final String SDCARD_PATH = "sdcard_path";

	public static final String PATH = "path";

	public static final String SELECT_SIZE = "select_size";

	public static final String NAME = "name";

	public static final String AGE = "age";

	public static final String TOKEN = "token";

	public static final String CODE = "code";

	/**
	 * DATA and JSONDATA are distinct keys, "data" versus "jsonData".
	 */
	public static final String DATA = "data";

	/**
	 * 环信登陆后用于登陆环信的密码
	 */
	public static final String HX_PASSWORD = "YOUR_HX_PASSWORD";

	public static final String JSONDATA = "jsonData";

	public static final String COUNT = "count";

	public static final String LIST = "list";

	/**
	 * 当前用户账号随机码
	 */
	public static final String ACCOUNT = "account";

	/**
	 * 被移除当前登录帐号的随机码
	 */
	public static final String ACCOUNT_REMOVED = "account_removed";

	/**
	 * USERID and the related keys down to FROMUSERID use camelCase strings, unlike the snake_case
	 * USER_ID above.
	 */
	public static final String USERID = "userId";

	public static final String GROUPID = "groupId";

	public static final String GROUPNAME = "groupName";

	public static final String GROUPLOGO = "groupLogo";

	public static final String USERNAME = "userName";

	public static final String USERLOGO = "userLogo";

	public static final String SEX = "sex";

	public static final String TOHEADIMAGEURL = "toHeadImageUrl";

	public static final String FROMHEADIMAGEURL = "fromHeadImageUrl";

	public static final String FROMNICKNAME = "fromNickName";

	public static final String TONICKNAME = "toNickName";

	public static final String TOUSERID = "toUserId";

	public static final String FROMUSERID = "fromUserId";

	/**
	 * Same string as PWD, so PASSWORD and PWD address one entry.
	 */
	public static final String PASSWORD = "pwd";

	/**
	 * Same string as PHONE, so either constant reaches the same value.
	 */
	public static final String MOBILEPHONE = "phone";

	public static final String PHONE = "phone";

	public static final String MSGTYPE_SHARE = "share";

	/**
	 * Key for a chat type whose values are the three CHATTYPE ints that follow: 1 single, 2 group,
	 * 3 chat room.
	 */
	public static final String CHATTYPE = "chatType";

	public static final int CHATTYPE_SINGLE = 1;

	public static final int CHATTYPE_GROUP = 2;

	public static final int CHATTYPE_CHATROOM = 3;

	public static final String OWNCONFIGURE = "mtq_ownconfigure";

	/**
	 * 拍照时返回
	 */
	public static final int PHOTORESOULT = 3;
	/** 发送图片 */
	public static final int REQUEST_CODE_PICTURE = 7;
	public static final String TOCHATUSERLOGO = "toChatUserLogo";
	public static final String COPY_IMAGE = "EASEMOBIMG";
	public static final String URL = "url";
	/** 发送地理位置 */
	public static final int REQUEST_CODE_LOCATION = 8;
	/** 好友请求 */
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	/** 群聊信息 */
	public static final String GROUP_USERNAME = "item_groups";
	/** 聊天室 */
	public static final String CHAT_ROOM = "item_chatroom";

	/** 机器人 */
	public static final String CHAT_ROBOT = "item_robots";
	/** 消息类型的key */
	public static final String MSGTYPE = "msgtype";
	/** 机器人消息类型 */
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
	/** 是否是语音通话消息 */
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	/** 是否是视频通话消息 */
	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";

	/** 聊天中选择附件的item */
	/*** 网盘文件 */
	public static final int REQUEST_CODE_NET_DISK = 9;
	/** 传送文件 */
	public static final int REQUEST_CODE_FILE = 10;
	/** 粘贴 */
	public static final int REQUEST_CODE_COPY_AND_PASTE = 11;
	/** 视频 */
	public static final int REQUEST_CODE_PICK_VIDEO = 12;
	/** 视频下载完成 */
	public static final int REQUEST_CODE_DOWNLOAD_VIDEO = 13;
	/** 发送视频消息 */
	public static final int REQUEST_CODE_VIDEO = 14;
	/** 下载语音完成 */
	public static final int REQUEST_CODE_DOWNLOAD_VOICE = 15;
	/** 语音 */
	public static final int REQUEST_CODE_VOICE = 6;
	/** 通讯录 */
	public static final int REQUEST_CODE_SELECT_USER_CARD = 16;
	/** 发送通讯录名片 */
	public static final int REQUEST_CODE_SEND_USER_CARD = 17;
	/** 相机 */
	public static final int REQUEST_CODE_CAMERA = 18;
	/** 文本 */
	public static final int REQUEST_CODE_TEXT = 5;
	/** 本地文本 */
	public static final int REQUEST_CODE_LOCAL = 19;
	/*** 地图 */
	public static final int REQUEST_CODE_MAP = 4;
	/** 销毁消息图片 */
	public static final int REQUEST_CODE_CLICK_DESTORY_IMG = 20;
	/** 群聊详情 */
	public static final int REQUEST_CODE_GROUP_DETAIL = 21;
	/** 删除聊天纪录 */
	public static final int REQUEST_CODE_EMPTY_HISTORY = 2;
	/** 聊天长按事件 */
	public static final int REQUEST_CODE_CONTEXT_MENU = 3;
	/** 发送时选择视频 */
	public static final int REQUEST_CODE_SELECT_VIDEO = 23;
	/** 发送时选择文件 */
	public static final int REQUEST_CODE_SELECT_FILE = 24;
	/** 添加黑名单 */
	public static final int REQUEST_CODE_ADD_TO_BLACKLIST = 25;

	/** 复制 */
	public static final int RESULT_CODE_COPY = 1;
	/** 删除 */
	public static final int RESULT_CODE_DELETE = 2;
	/** 转发 */
	public static final int RESULT_CODE_FORWARD = 3;
	/** 打开 */
	public static final int RESULT_CODE_OPEN = 4;
	/** 下载 */
	public static final int RESULT_CODE_DWONLOAD = 5;
	/** 移动到云端 */
	public static final int RESULT_CODE_TO_CLOUD = 6;
	/** 退出群聊 */
	public static final int RESULT_CODE_EXIT_GROUP = 7;

	/** 更新群名称广播 */
	public static final String BR_UPDATE_GROUPNAME = "com.obbero.updategroupname";

	/** 是否第一次打开app */
	public static final String ISFIRSTOPENAPP = "isfirstopenapp";
	/** 是否完善个人信息 */
	public static final String ISPERFECTINFO = "isall";
	/** 判断 是否登录 */
	public static final String ISLOGIN = "islogin";
	public static final String PWD = "pwd";
	/**
	 * A key of its own, distinct from the "pwd" of PWD and PASSWORD.
	 */
	public static final String QRPWD = "qrpwd";

	/** 行业 */
	public static final String HANGYE = "hangye";

	/**
	 * Generic "type" key, distinct from CHATTYPE's "chatType" and from "msgtype", which MSGTYPE
	 * and MESSAGE_ATTR_ROBOT_MSGTYPE share.
	 */
	public static final String TYPE = "type";
}
