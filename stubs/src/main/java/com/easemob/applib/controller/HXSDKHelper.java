// Stand-in for the Easemob demo's HXSDKHelper (not served): fetches the groups from the chat server in
// the background and tells the registered HXSyncListeners (on that background thread) how it went.
package com.easemob.applib.controller;

import com.easemob.chat.EMChatDB;
import com.easemob.chat.EMGroupManager;
import com.easemob.util.EMLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One shared instance guards the fetch flag and the synced database under its own lock, so only
 * one fetch thread runs at a time; listeners are called after that lock is released.
 */
public class HXSDKHelper {
	private static final String TAG = "HXSDKHelper";
	private static final HXSDKHelper instance = new HXSDKHelper();
	private final List<HXSyncListener> syncGroupsListeners = new CopyOnWriteArrayList<HXSyncListener>();
	/** 已和服务器同步过群组的库（换了 Application 就不算同步过） */
	private EMChatDB syncedDb;
	private boolean isSyncingGroups;

	public interface HXSyncListener {
		void onSyncSucess(boolean success);
	}

	public static HXSDKHelper getInstance() {
		return instance;
	}

	public void addSyncGroupListener(HXSyncListener listener) {
		if (listener != null && !syncGroupsListeners.contains(listener))
			syncGroupsListeners.add(listener);
	}

	public void removeSyncGroupListener(HXSyncListener listener) {
		syncGroupsListeners.remove(listener);
	}

	public synchronized boolean isGroupsSyncedWithServer() {
		return syncedDb != null && syncedDb == EMChatDB.get(null);
	}

	/** 后台取群组；已在取时不重复 */
	public synchronized void asyncFetchGroupsFromServer() {
		if (isSyncingGroups)
			return;
		isSyncingGroups = true;
		new Thread(new Runnable() {
			public void run() {
				boolean success;
				try {
					EMGroupManager.getInstance().getGroupsFromServer();
					success = true;
				} catch (Exception e) {
					EMLog.e(TAG, "fetch groups failed: " + e.getMessage());
					success = false;
				}
				synchronized (HXSDKHelper.this) {
					isSyncingGroups = false;
					if (success)
						syncedDb = EMChatDB.get(null);
				}
				for (HXSyncListener l : syncGroupsListeners)
					l.onSyncSucess(success);
			}
		}).start();
	}
}
