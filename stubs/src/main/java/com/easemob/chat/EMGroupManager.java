// Stand-in for the Easemob chat SDK (not served): the groups. EMChatDB plays the server; getAllGroups()
// is the local copy, refreshed by getGroupsFromServer(). createGroup adds a group, acceptApplication
// adds an applicant to its members.
package com.easemob.chat;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();
	private final List<EMGroup> groups = new ArrayList<EMGroup>();
	/** 本地列表读自的库（换了 Application 就重读） */
	private EMChatDB loadedFrom;

	public static EMGroupManager getInstance() {
		return instance;
	}

	/** 本地的群组（第一次调用时从库里读） */
	public synchronized List<EMGroup> getAllGroups() {
		if (loadedFrom != EMChatDB.get(null))
			load();
		return new ArrayList<EMGroup>(groups);
	}

	public synchronized EMGroup getGroup(String groupId) {
		for (EMGroup g : getAllGroups())
			if (g.getGroupId().equals(groupId))
				return g;
		return null;
	}

	/** 从“服务器”取群组并更新本地的列表 */
	public synchronized List<EMGroup> getGroupsFromServer() throws Exception {
		load();
		return new ArrayList<EMGroup>(groups);
	}

	private void load() {
		groups.clear();
		Cursor c = db().query("chat_group", null, null, null, null, null, "rowid");
		while (c.moveToNext()) {
			EMGroup g = new EMGroup(c.getString(0), c.getString(1));
			if (!TextUtils.isEmpty(c.getString(3)))
				g.members.addAll(Arrays.asList(c.getString(3).split(",")));
			groups.add(g);
		}
		c.close();
		loadedFrom = EMChatDB.get(null);
	}

	/** 建群：当前用户为群主，members 为其他成员 */
	public synchronized EMGroup createGroup(String groupName, String[] members) throws Exception {
		if (TextUtils.isEmpty(groupName))
			throw new Exception("group name is empty");
		// Group ids here are the clock in milliseconds, raised by one until no group has that id
		// (if 1000 is taken, 1001 is used); with the SDK, the server assigns the group id.
		long id = System.currentTimeMillis();
		while (getGroup(Long.toString(id)) != null)
			id++;
		String owner = EMChatManager.getInstance().getCurrentUser();
		EMGroup g = new EMGroup(Long.toString(id), groupName);
		if (owner != null)
			g.members.add(owner);
		if (members != null)
			for (String m : members)
				if (!TextUtils.isEmpty(m) && !g.members.contains(m))
					g.members.add(m);
		ContentValues v = new ContentValues();
		v.put("groupid", g.getGroupId());
		v.put("name", groupName);
		v.put("owner", owner);
		v.put("members", TextUtils.join(",", g.members));
		db().insertOrThrow("chat_group", null, v);
		groups.add(g);
		return g;
	}

	/** 同意 from 加入群 groupId 的申请 */
	public synchronized void acceptApplication(String from, String groupId) throws Exception {
		EMGroup g = require(from, groupId);
		if (!g.members.contains(from)) {
			g.members.add(from);
			ContentValues v = new ContentValues();
			v.put("members", TextUtils.join(",", g.members));
			db().update("chat_group", v, "groupid = ?", new String[] { groupId });
		}
	}

	/** 拒绝 from 加入群 groupId 的申请（已是成员的不能拒绝） */
	public synchronized void declineApplication(String from, String groupId, String reason) throws Exception {
		if (require(from, groupId).members.contains(from))
			throw new Exception(from + " is already a member of " + groupId);
	}

	private EMGroup require(String user, String groupId) throws Exception {
		if (TextUtils.isEmpty(user))
			throw new Exception("user is empty");
		EMGroup g = getGroup(groupId);
		if (g == null)
			throw new Exception("group " + groupId + " does not exist");
		return g;
	}

	static SQLiteDatabase db() {
		return EMChatDB.get(null).getWritableDatabase();
	}
}
