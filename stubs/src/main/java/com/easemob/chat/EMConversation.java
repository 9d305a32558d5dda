// Stand-in for the Easemob chat SDK (not served): the messages with one user or in one group.
package com.easemob.chat;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	private final String userName;

	EMConversation(String userName) {
		this.userName = userName;
	}

	/** 全部消息，按时间先后 */
	public List<EMMessage> getAllMessages() {
		List<EMMessage> list = new ArrayList<EMMessage>();
		Cursor c = EMGroupManager.db().query("chat_message", new String[] { "sender", "content" },
				"conversation = ?", new String[] { userName }, null, null, "time, id");
		while (c.moveToNext())
			list.add(new EMMessage(c.getString(0), userName, c.getString(1)));
		c.close();
		return list;
	}
}
