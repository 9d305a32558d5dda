/*
 * Thin static wrappers over the chat SDK and its invite-message DAO, used for group sync, refusing
 * friend invitations and declining group applications.
 */
package com.obbero.utils;

import android.content.Context;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.db.InviteMessgeDao;

/** 聊天（环信）常用操作 */
public class EMChatUtils {

	/** 后台从服务器同步群组，结果通知 HXSDKHelper 的群组同步监听 */
	public static void asyncFetchGroupsFromServer() {
		HXSDKHelper.getInstance().asyncFetchGroupsFromServer();
	}

	/** 好友邀请和入群申请的本地记录 */
	public static InviteMessgeDao getInviteMessgeDao(Context context) {
		// Creates a new DAO on every call.
		return new InviteMessgeDao(context);
	}

	/** 拒绝好友邀请 */
	public static void refuseInvitation(String username) throws Exception {
		// Exceptions from the SDK go straight to the caller.
		EMChatManager.getInstance().refuseInvitation(username);
	}

	/** 拒绝入群申请，reason 会告诉申请人 */
	public static void declineApplication(String username, String groupId, String reason) throws Exception {
		EMGroupManager.getInstance().declineApplication(username, groupId, reason);
	}
}
