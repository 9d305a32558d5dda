// Stand-in for the Easemob chat SDK (not served): the logged-in chat user, contacts, conversations
// and sending. Everything is kept in EMChatDB.
package com.easemob.chat;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

/**
 * One shared instance holds the logged-in name, which sendMessage stamps on each message as its
 * sender.
 */
public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	private String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	/** 以 username 登录聊天（之后发的消息都以他为发送者） */
	public synchronized void login(String username) {
		currentUser = TextUtils.isEmpty(username) ? null : username;
	}

	public synchronized String getCurrentUser() {
		return currentUser;
	}

	/** 同意 from 的好友申请：加为联系人 */
	public void acceptInvitation(String from) throws Exception {
		if (TextUtils.isEmpty(from))
			throw new Exception("user is empty");
		ContentValues v = new ContentValues();
		v.put("username", from);
		EMGroupManager.db().insertWithOnConflict("contact", null, v, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/** 拒绝 from 的好友申请：不成为联系人 */
	public void refuseInvitation(String from) throws Exception {
		if (TextUtils.isEmpty(from))
			throw new Exception("user is empty");
		EMGroupManager.db().delete("contact", "username = ?", new String[] { from });
	}

	public EMConversation getConversation(String username) {
		return new EMConversation(username);
	}

	/** 发送并存入会话；未登录、内容为空或群不存在时抛出异常 */
	public void sendMessage(EMMessage msg) throws Exception {
		String user = getCurrentUser();
		if (user == null)
			throw new Exception("not logged in");
		if (TextUtils.isEmpty(msg.getText()) || TextUtils.isEmpty(msg.getTo()))
			throw new Exception("empty message");
		if (msg.getChatType() == EMMessage.ChatType.GroupChat && EMGroupManager.getInstance().getGroup(msg.getTo()) == null)
			throw new Exception("group " + msg.getTo() + " does not exist");
		msg.from = user;
		ContentValues v = new ContentValues();
		v.put("conversation", msg.getTo());
		v.put("sender", user);
		v.put("content", msg.getText());
		v.put("time", System.currentTimeMillis());
		// Unlike the Easemob SDK, which sends messages through its server, here the message only
		// becomes a local row.
		EMGroupManager.db().insertOrThrow("chat_message", null, v);
	}
}
