// Stand-in for the Easemob demo's InviteMessgeDao (not served): the invitations and group join
// applications in SQLite (table new_friends_msgs of EMChatDB), newest first.
package com.easemob.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.chat.EMChatDB;
import com.easemob.chatuidemo.domain.InviteMessage;

import java.util.ArrayList;
import java.util.List;

public class InviteMessgeDao {
	public static final String TABLE_NAME = "new_friends_msgs";
	private final EMChatDB dbHelper;

	public InviteMessgeDao(Context context) {
		dbHelper = EMChatDB.get(context);
	}

	/** 存一条，返回它的 id（也写回 message） */
	public synchronized int saveMessage(InviteMessage message) {
		ContentValues values = new ContentValues();
		values.put("username", message.getFrom());
		values.put("groupid", message.getGroupId());
		values.put("groupname", message.getGroupName());
		values.put("reason", message.getReason());
		values.put("time", message.getTime());
		values.put("status", message.getStatus() == null ? 0 : message.getStatus().ordinal());
		int id = (int) db().insertOrThrow(TABLE_NAME, null, values);
		message.setId(id);
		return id;
	}

	public synchronized void updateMessage(int msgId, ContentValues values) {
		db().update(TABLE_NAME, values, "id = ?", new String[] { String.valueOf(msgId) });
	}

	public synchronized List<InviteMessage> getMessagesList() {
		List<InviteMessage> msgs = new ArrayList<InviteMessage>();
		Cursor c = db().query(TABLE_NAME, new String[] { "id", "username", "groupid", "groupname", "reason", "time", "status" },
				null, null, null, null, "time DESC, id DESC");
		while (c.moveToNext()) {
			InviteMessage msg = new InviteMessage();
			msg.setId(c.getInt(0));
			msg.setFrom(c.getString(1));
			msg.setGroupId(c.getString(2));
			msg.setGroupName(c.getString(3));
			msg.setReason(c.getString(4));
			msg.setTime(c.getLong(5));
			msg.setStatus(InviteMessage.InviteMesageStatus.values()[c.getInt(6)]);
			msgs.add(msg);
		}
		c.close();
		return msgs;
	}

	private SQLiteDatabase db() {
		return dbHelper.getWritableDatabase();
	}
}
