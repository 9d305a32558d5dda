/*
 * Shows the user's chat groups in a pull-to-refresh list and lets them open a group chat or drop a
 * row from the list. initViews must run before initListener and initData because both use the list
 * views it finds. The list is first filled from the groups already held by EMGroupManager, and a
 * server fetch is started at the same time. When HXSDKHelper reports that group sync has finished,
 * SyncListener reloads the list through refresh() and hides the progress bar. The static instance
 * field holds this activity from initData until onDestroy.
 */
package com.obbero.worker.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.util.EMLog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.utils.Constant;
import com.obbero.utils.DialogUtils;
import com.obbero.utils.EMChatUtils;
import com.obbero.utils.PullToRefreshViewUtils;
import com.obbero.utils.ToastUtil;
import com.obbero.worker.BaseActivity;
import com.obbero.worker.MyApplication;
import com.obbero.worker.MyClicker;
import com.obbero.worker.R;
import com.obbero.worker.adapter.GroupChatAdapter;
import com.obbero.worker.chat.ChatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊页
 */
public class GroupChatActivity extends BaseActivity implements MyClicker{

	private PullToRefreshListView ptrListView;
	private ListView lvData;
	/**
	 * Backing list shared with the adapter, so it is changed in place and never replaced after
	 * initData.
	 */
	protected List<EMGroup> grouplist;
	private GroupChatAdapter adapter;
	/**
	 * Group from the row last acted on in doWork; the delete dialog callback reads it later.
	 */
	private EMGroup db;
	private Intent intent;
	private int page=1;
	public static final String TAG = "GroupsActivity";
	private SyncListener syncListener;
	private View progressBar;

	/**
	 * Set in initData and cleared in onDestroy, so it is null whenever no instance of this screen
	 * is alive.
	 */
	public static GroupChatActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_groupchat);
		setTitle(R.string.groupchat, true, TITLE_TYPE_IMG, R.drawable.back_left, true, TITLE_TYPE_TEXT,
				R.string.kong);
		// Order matters: initListener and initData dereference ptrListView and lvData, which
		// initViews assigns.
		initViews();
		initListener();
		initData();
		registerBack();
		rightDo();
	}

	@Override
	protected void rightDoWhat() {
		super.rightDoWhat();
	}

	private void initListener() {
		syncListener = new SyncListener();
		// The listener stays registered until onDestroy removes it, which keeps sync callbacks
		// from reaching a destroyed activity.
		HXSDKHelper.getInstance().addSyncGroupListener(syncListener);
		ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				EMChatUtils.asyncFetchGroupsFromServer();
				// 隐藏下拉刷新的view
				MyApplication.handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// Closes the refresh header after 3 seconds even if the sync callback has
						// not fired yet; the check avoids completing a refresh that SyncListener
						// already ended.
						if (ptrListView.isRefreshing()) {
							ptrListView.onRefreshComplete();
						}
						ToastUtil.makeShortText(GroupChatActivity.this, "刷新完成");
					}
				}, 3000);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}
		});

	}

	/**
	 * 初始化加载数据
	 */ 
	private void initData() {
		instance = this;
		grouplist = new ArrayList<EMGroup>();
		// Local groups are shown at once, while the server fetch started next updates them later
		// through SyncListener.
		List<EMGroup> allGroups = EMGroupManager.getInstance().getAllGroups();
		EMChatUtils.asyncFetchGroupsFromServer();
		grouplist.addAll(allGroups);
		adapter = new GroupChatAdapter(this, grouplist, this);
		lvData.setAdapter(adapter);

	}

	@Override
	public void doWork(View v, int type) {
		// Only type 0 opens a chat and type 1 asks for deletion; any other type is ignored.
		switch (type) {
		case 0:
			db = (EMGroup) v.getTag();
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("chatType", Constant.CHATTYPE_GROUP);
			intent.putExtra("groupId", db.getGroupId());
			startActivityForResult(intent, 0);
			break;
		case 1: //删除
			db = (EMGroup) v.getTag();
			getDeleteDialog().show();
			break;
		}

	}

	/**
	 * 单选删除dialog
	 */
	public Dialog getDeleteDialog() {
		return DialogUtils.getDialogOne(this, new DialogUtils.DoWhat() {
			@Override
			public void doWhat(int id) {
				// Only button id 1 confirms; removal affects just this in-memory list, so the next
				// refresh() rebuilds it from EMGroupManager.
				if (id == 1) {
					grouplist.remove(db);
					adapter.notifyDataSetChanged();
				}
			}

		}, "确定要删除该条记录");
	}

	public void refresh() {
		// Guards calls made before initViews and initData have set the views, such as a sync
		// callback arriving early.
		if (lvData == null || adapter == null) {
			return;
		}
		// Clearing and refilling the same list keeps the adapter's reference valid.
		grouplist.clear();
		grouplist.addAll(EMGroupManager.getInstance().getAllGroups());
		adapter.notifyDataSetChanged();
	}

	private void initViews() {
		ptrListView = (PullToRefreshListView) findViewById(R.id.prlv_content);
		PullToRefreshViewUtils.setText(ptrListView, this, 2);
		lvData = ptrListView.getRefreshableView();
		progressBar = findViewById(R.id.progress_bar);
		// 群组尚未与服务器同步时显示进度条
		if(!HXSDKHelper.getInstance().isGroupsSyncedWithServer()){
		    progressBar.setVisibility(View.VISIBLE);
		}else{
		    progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every return to the screen, for example after ChatActivity closes.
		refresh();
	}

	/**
	 * 群组同步监听
	 */
	class SyncListener implements HXSDKHelper.HXSyncListener {
		@Override
		public void onSyncSucess(final boolean success) {
			EMLog.d(TAG, "onSyncGroupsFinish success:" + success);
			// The sync callback may arrive off the main thread, and the views may only be touched
			// on it.
			runOnUiThread(new Runnable() {
				public void run() {
					if (ptrListView.isRefreshing()) {
						ptrListView.onRefreshComplete();
					}
					if (success) {
						// On success the reload waits 1 second before running refresh() and hiding
						// the progress bar.
						MyApplication.handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								refresh();
								progressBar.setVisibility(View.GONE);
							}
						}, 1000);
					} else {
						// Skips the toast once the activity is closing, since its context is on
						// its way out.
						if (!isFinishing()) {
							String failureText = GroupChatActivity.this.getResources()
									.getString(
											R.string.Failed_to_get_group_chat_information);
							Toast.makeText(GroupChatActivity.this, failureText, Toast.LENGTH_LONG)
									.show();
							progressBar.setVisibility(View.GONE);
						}
					}
				}
			});
		}
	};

	@Override
	protected void onDestroy() {
		if (syncListener != null) {
			HXSDKHelper.getInstance().removeSyncGroupListener(syncListener);
			syncListener = null;
		}
		super.onDestroy();
		// Cleared after super.onDestroy so no code keeps reaching a destroyed activity through the
		// static field.
		instance = null;
	}
}
