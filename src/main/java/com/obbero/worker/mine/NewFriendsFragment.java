/*
 * Shows a pull-to-refresh list of incoming friend applications and lets the user delete or accept
 * each one. onActivityCreated builds the views, the refresh listener and the adapter, then
 * requests the list; every server reply comes back through backSuccessHttp, and the command id
 * picks the branch. The adapter is given this fragment as its click handler, and doWork reads the
 * tapped entry from the view's tag into db. The delete and accept replies later act on whatever db
 * holds when they arrive. Pull-down reloads the whole list; pull-up does nothing.
 */
package com.obbero.worker.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.DialogUtils;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.PullToRefreshViewUtils;
import com.obbero.utils.ToastUtil;
import com.obbero.worker.BaseFragment;
import com.obbero.worker.MyApplication;
import com.obbero.worker.MyClicker;
import com.obbero.worker.R;
import com.obbero.worker.adapter.NewFriendsadapter;
import com.obbero.worker.bean.FriendListBean;
import com.obbero.worker.bean.SimpleBean;

import java.util.ArrayList;
import java.util.List;

public class NewFriendsFragment extends BaseFragment implements MyClicker {

	private PullToRefreshListView ptrListView;
	private ListView lvData;
	private NewFriendsadapter adapter;
	/**
	 * Backing list shared with the adapter; it is changed in place and then notifyDataSetChanged
	 * is called, so the adapter must keep this same instance.
	 */
	private List<FriendListBean.FriendBean> dbs;
	private SimpleBean sb;
	private int page = 1;
	/**
	 * Entry most recently tapped in doWork; the delete and accept reply branches change this
	 * object, not the entry the request was built from.
	 */
	private FriendListBean.FriendBean db = null ;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_fragment_newfriends, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// A saved state carrying isConflict set to true returns before any setup, so the views,
		// listener and adapter stay unset.
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("isConflict", false))
			return;

		// Order matters: initData attaches the adapter to lvData, which initView sets, and refresh
		// goes last so the reply finds dbs and adapter ready.
		initView();
		initListener();
		initData();
		refresh();
	}

	private void initData() {

		dbs = new ArrayList<>();
		adapter = new NewFriendsadapter(getActivity(), dbs, this);
		lvData.setAdapter(adapter);

	}

	private void initListener() {

		ptrListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						refresh();
					}
						

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

					}
				});

	}

	private void refresh() {

		page = 1;
		
		HttpMethodUtil.newfriendlist(this);

	}

	private void initView() {

		ptrListView = (PullToRefreshListView) getView().findViewById(
				R.id.prlv_content);
		PullToRefreshViewUtils.setText(ptrListView, getActivity(), 2);

		lvData = ptrListView.getRefreshableView();

	}

	@Override
	public void doWork(View v, int type) {

		// 0：选中，1：删除申请，2：同意申请
		switch (type) {
		case 0:
			// The view's tag is expected to be a FriendBean; case 0 only records the selection
			// without sending anything.
			db = (FriendListBean.FriendBean)v.getTag() ;
			break;
		case 1:
			db = (FriendListBean.FriendBean)v.getTag() ;
			getDeleteDialog().show() ;
			break;
			
		case 2:
			db = (FriendListBean.FriendBean)v.getTag() ;
			// Only the accept request is sent here; the row is marked as accepted later, in the
			// HTTP_YESAPPLYFRIEND reply branch.
			HttpMethodUtil.yesapplyFriend(this, db.mess_id) ;
			
			break;
		}

	}

	public Dialog getDeleteDialog() {
		return DialogUtils.getDialogOne(getActivity(), new DialogUtils.DoWhat() {

			@Override
			public void doWhat(int which) {
				// Only choice 1 sends the delete request for db.mess_id; any other value does
				// nothing.
				switch (which) {
				case 1:

					HttpMethodUtil.delApply(NewFriendsFragment.this,
							db.mess_id);
					break;

				default:
					break;
				}
			}
		}, "确定要删除该条记录");
	}

	@Override
	public void backSuccessHttp(String info, int cmdId) {
		super.backSuccessHttp(info, cmdId);

		switch (cmdId) {
		case HttpStaticApi.HTTP_NEWFRIENDLIST:
			
			// Stops the pull spinner when a pull started this load; the first load from
			// onActivityCreated has no spinner to stop.
			if (ptrListView.isRefreshing()) {
				ptrListView.onRefreshComplete();
			}
			
			FriendListBean fb = GsonUtil.GsonToBean(info, FriendListBean.class);

			// The list is cleared before the state is checked, so a failed or empty reply leaves
			// the list empty and shows a toast.
			dbs.clear();
			adapter.notifyDataSetChanged();
			if ( fb.state == 1) {
				if ( fb.list != null && fb.list.size() > 0) {
					dbs.addAll(fb.list);
					adapter.notifyDataSetChanged();
				} else {
					ToastUtil.makeShortText(ctx, "没有更多数据");
				}
			} else {
				ToastUtil.makeShortText(ctx, fb.message);
			}
			break;
			
		case HttpStaticApi.HTTP_DELAPPLY:
			sb = GsonUtil.GsonToBean(info, SimpleBean.class);

			if (sb.state == 1) {
				// The entry is dropped only after the server reports state 1; a failed delete
				// leaves the row in place and shows the server message.
				dbs.remove(db) ;
				adapter.notifyDataSetChanged() ;
			} else {
				ToastUtil.makeShortText(ctx, sb.message);
			}
			
			break ;
			
		case HttpStaticApi.HTTP_YESAPPLYFRIEND:
			sb = GsonUtil.GsonToBean(info, SimpleBean.class);
			if (sb.state == 1) {
				// The wait dialog opened here is closed inside acceptInvitation, on both its
				// success and failure paths.
				showWaitDialog();
				acceptInvitation();
				
			} else {
				ToastUtil.makeShortText(ctx, sb.message);
			}
			break ;
		}
		
	}
	
	// 在界面上把当前申请标记为已同意
	private void acceptInvitation() {
		
		ctx.getResources().getString(R.string.Are_agree_with);
		final String failureText = ctx.getResources().getString(R.string.Agree_with_failure);
				// The worker thread only posts to MyApplication.handler; setting consent to "1"
				// and redrawing both happen in the posted Runnable, so the adapter sees the change
				// on the handler's thread.
				new Thread(new Runnable() {
					public void run() {
						try {
							MyApplication.handler.post(new Runnable() {
								public void run() {
									dismissWaitDialog();
									db.consent = "1" ;
									adapter.notifyDataSetChanged() ;
								}
							});
						} catch (final Exception e) {
							// On an exception the dialog is still dismissed, and the toast shows
							// the failure string followed by the exception message.
							MyApplication.handler.post(new Runnable() {
								public void run() {
									dismissWaitDialog();
									Toast.makeText(ctx,
											failureText + e.getMessage(), Toast.LENGTH_LONG)
											.show();
								}
							});
						}
					}
				}).start();
	}

}
