// Stand-in for the Easemob chat SDK (not served): the local database that plays the chat server here.
// It keeps the groups, the messages, the contacts and the demo's invitation list.
package com.easemob.chat;

import android.app.ActivityThread;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EMChatDB extends SQLiteOpenHelper {
	private static EMChatDB instance;
	private final Context app;

	private EMChatDB(Context app) {
		super(app, "easemob_chat.db", null, 1);
		this.app = app;
	}

	/** 当前 Application 的库；context 为 null 时取当前进程的 Application */
	public static synchronized EMChatDB get(Context context) {
		Context app = context != null ? context.getApplicationContext() : ActivityThread.currentApplication();
		if (instance == null || instance.app != app)
			instance = new EMChatDB(app);
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE chat_group (groupid TEXT PRIMARY KEY, name TEXT, owner TEXT, members TEXT)");
		db.execSQL("CREATE TABLE chat_message (id INTEGER PRIMARY KEY AUTOINCREMENT, conversation TEXT, sender TEXT, content TEXT, time INTEGER)");
		db.execSQL("CREATE TABLE contact (username TEXT PRIMARY KEY)");
		db.execSQL("CREATE TABLE new_friends_msgs (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, groupid TEXT, groupname TEXT, reason TEXT, status INTEGER, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 只有第 1 版，没有要升级的表
	}
}
