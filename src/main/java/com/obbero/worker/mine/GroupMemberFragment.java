/*
 * Lists group join requests stored by InviteMessgeDao and lets the user accept or refuse each one.
 * refresh() loads every stored message and keeps only those that carry a group id, then shows them
 * through NewFriendsMsgAdapter. Accepting or refusing calls the chat SDK on a new thread. On
 * success, the work posted back through MyApplication.handler saves the new status in the database
 * and redraws the list. Setup runs only from onActivityCreated, and it needs initView, initData
 * and refresh in that order.
 */
package com.obbero.worker.mine;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.domain.InviteMessage;
import com.obbero.utils.EMChatUtils;
import com.obbero.utils.StringUtil;
import com.obbero.worker.BaseFragment;
import com.obbero.worker.MyApplication;
import com.obbero.worker.MyClicker;
import com.obbero.worker.R;
import com.obbero.worker.adapter.NewFriendsMsgAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员验证
 */
public class GroupMemberFragment extends BaseFragment implements MyClicker {

	private ListView lvData;
	/**
	 * Shared with the adapter and filled in place by refresh().
	 */
	List<InviteMessage> msgss;
	private NewFriendsMsgAdapter adapter;
	private InviteMessgeDao messgeDao;
	private InviteMessage im;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_fragment_groupmembers, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When the saved state flags a conflict, setup is skipped, so lvData, adapter and
		// messgeDao stay null.
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("isConflict", false))
			return;
		initView();
		initListener();
		initData();
		refresh();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		messgeDao = EMChatUtils.getInviteMessgeDao(getActivity());
		msgss = new ArrayList<InviteMessage>();
		// The second argument 1 is passed to NewFriendsMsgAdapter unchanged; what it selects is
		// decided inside the adapter.
		adapter=new NewFriendsMsgAdapter(ctx, 1, msgss, this);
		lvData.setAdapter(adapter);
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
	}

	/**
	 * 刷新列表
	 */
	private void refresh() {
		msgss.clear();
		List<InviteMessage> msgs= EMChatUtils.getInviteMessgeDao(ctx).getMessagesList();
		for (int i = 0; i < msgs.size(); i++) {
			// Stepping i back after a removal keeps the next item from being skipped: with [A, B]
			// both lacking a group id, A is removed at i=0, i becomes -1 then 0, and B is checked
			// at index 0.
			if(StringUtil.isEmpty(msgs.get(i).getGroupId())){
				msgs.remove(i);
				i--;
			}
		}
		msgss.addAll(msgs);		
		adapter.notifyDataSetChanged();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		lvData = (ListView) getView().findViewById(R.id.prlv_content);
	}

	@Override
	public void doWork(View v, int type) {
				switch (type) {
				case 0://同意
					// The tag on the clicked view is expected to be the row's InviteMessage.
					im = (InviteMessage) v.getTag();
					acceptInvitation(im);
					break;
				case 1://拒绝
					im = (InviteMessage) v.getTag();
					refuse(im);
					break;
				}
	}
	/**
	 * A null group id means a friend invitation, accepted through EMChatManager; otherwise the
	 * group application from msg.getFrom() is accepted.
	 */
	private void acceptInvitation(final InviteMessage msg) {
		final String failureText = ctx
				.getResources().getString(R.string.Agree_with_failure);
		// The SDK call runs off the main thread, and the list and database updates are posted back
		// to the main thread through MyApplication.handler, so they still run after the user has
		// left the screen.
		new Thread(new Runnable() {
			public void run() {
				try {
					// 调用sdk的同意方法
					if (msg.getGroupId() == null)
						EMChatManager.getInstance().acceptInvitation(
								msg.getFrom());
					else
						EMGroupManager.getInstance().acceptApplication(
								msg.getFrom(), msg.getGroupId());
					MyApplication.handler.post(new Runnable() {
						public void run() {
							dismissWaitDialog();
							msg.setStatus(InviteMessage.InviteMesageStatus.AGREED);
							// 更新message
							ContentValues values = new ContentValues();
							// The status is stored as the enum ordinal, so reordering
							// InviteMesageStatus would change how saved rows read back.
							values.put("status",
									msg.getStatus().ordinal());
							messgeDao.updateMessage(msg.getId(), values);
							adapter.notifyDataSetChanged();
						}
					});

				} catch (final Exception e) {
					MyApplication.handler.post(new Runnable() {
						public void run() {
							dismissWaitDialog();
							Toast.makeText(ctx, failureText + e.getMessage(),
									Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();
	}

	private void refuse(final InviteMessage msg) {

		// 调用拒绝方法
		new Thread(new Runnable() {
			public void run() {
				try {
					if (msg.getGroupId() == null)
						EMChatUtils.refuseInvitation(msg
								.getFrom());
					else {
						// The decline reason sent is the current user's nickname and logo joined
						// by "-", for example "Ann-logo.png".
						EMChatUtils.declineApplication(
								msg.getFrom(),
								msg.getGroupId(),
								MyApplication.getInstance().getUserinfobean().getNickname() 
								+ "-" 
								+ MyApplication.getInstance().getUserinfobean().getUserlogo());
					}
					MyApplication.handler.post(new Runnable() {
						public void run() {
							dismissWaitDialog();
							msg.setStatus(InviteMessage.InviteMesageStatus.REFUSED);
							// 更新message
							ContentValues values = new ContentValues();
							values.put("status", msg
									.getStatus().ordinal());
							messgeDao.updateMessage(msg.getId(), values);
							adapter.notifyDataSetChanged();
						}
					});

				} catch (final Exception e) {
					// On failure the stored status is left unchanged and only the error message is
					// shown.
					MyApplication.handler.post(new Runnable() {
						public void run() {
							dismissWaitDialog();
							Toast.makeText(ctx,
									"拒绝失败" + e.getMessage(), Toast.LENGTH_LONG).show();
						}
					});

				}
			}
		}).start();
	}

}
