/*
 * Sets the push alias to the logged-in user's id, or to the mobile phone when the id is empty, and
 * makes no call when both are empty; clearBieMing drops the alias.
 */
package com.obbero.worker.jpush;

import android.text.TextUtils;

import com.obbero.worker.MyApplication;
import com.obbero.worker.bean.UserInfoBean;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送别名：登录/注册后设为当前用户的id（没有id时用手机号），退出登录时清除。
 */
public class JPushUtils {

	/** 设置别名 */
	public static void setBieMing() {
		MyApplication app = MyApplication.getInstance();
		UserInfoBean user = app.getUserinfobean();
		String alias = TextUtils.isEmpty(user.getUser_id()) ? user.getMobilePhone() : user.getUser_id();
		if (!TextUtils.isEmpty(alias))
			JPushInterface.setAlias(app, alias);
	}

	/** 清除别名 */
	public static void clearBieMing() {
		JPushInterface.deleteAlias(MyApplication.getInstance());
	}
}
