/*
 * Lists the user's feedback entries in a pull-to-refresh list. onCreate builds the views, the
 * adapter and the listener, then requests meFeedback once, and the reply is appended to dbs. Pull
 * gestures only change the page counter and close the spinner after a fixed three-second delay;
 * they send no new request. Row taps reach doWork, which opens the detail screen or asks to
 * confirm a removal that only drops the row locally.
 */
package com.obbero.worker.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.DialogUtils;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.PullToRefreshViewUtils;
import com.obbero.utils.ToastUtil;
import com.obbero.worker.BaseActivity;
import com.obbero.worker.MyApplication;
import com.obbero.worker.MyClicker;
import com.obbero.worker.R;
import com.obbero.worker.adapter.QuestionFeedbackAdapter;
import com.obbero.worker.bean.MeFeedbackBean;

import java.util.ArrayList;
import java.util.List;

public class QuestionFeedbackActivity extends BaseActivity implements
		MyClicker {

	private PullToRefreshListView ptrListView;
	private ListView lvData;
	private List<MeFeedbackBean.MeFeedback> dbs;
	private QuestionFeedbackAdapter adapter;
	private int page = 1;
	/**
	 * Entry most recently tapped; the delete confirmation removes whatever this holds when the
	 * user confirms.
	 */
	private MeFeedbackBean.MeFeedback db;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_questionfeedback);
		
		setTitle(R.string.myquestionfeedback, true, TITLE_TYPE_IMG, R.drawable.back_left,
				true, TITLE_TYPE_TEXT, R.string.kong);

		// initViews must come before initData because initData attaches the adapter to lvData.
		initViews();
		initData();
		initListener();
		registerBack();

		// 获取信息
		HttpMethodUtil.meFeedback(this);
	}

	private void initListener() {

		ptrListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refresh();

						// After 3000 ms this stops the spinner and shows "refresh done" whether or
						// not any data changed.
						MyApplication.handler.postDelayed(new Runnable() {

							@Override
							public void run() {

								if (ptrListView.isRefreshing()) {
									ptrListView.onRefreshComplete();
								}
								ToastUtil.makeShortText(
										QuestionFeedbackActivity.this, "刷新完成");
							}
						}, 3000);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// Same fixed 3000 ms close as pull-down; loadMore only increments page, so
						// no more rows are fetched.
						loadMore();

						MyApplication.handler.postDelayed(new Runnable() {

							@Override
							public void run() {

								if (ptrListView.isRefreshing()) {
									ptrListView.onRefreshComplete();
								}
								ToastUtil.makeShortText(
										QuestionFeedbackActivity.this, "加载更多完成");
							}
						}, 3000);
					}

				});

	}

	private void initData() {
		dbs = new ArrayList<>();

		adapter = new QuestionFeedbackAdapter(QuestionFeedbackActivity.this,
				dbs, this);

		lvData.setAdapter(adapter);

	}

	@Override
	public void doWork(View v, int type) {

		// 0：查看详情，1：删除
		switch (type) {
		case 0:
			db = (MeFeedbackBean.MeFeedback) v.getTag() ;
			
			// The entry's id goes under "data", the key QuestionFeedbackInfoActivity reads as
			// report_code.
			intent = new Intent(QuestionFeedbackActivity.this ,QuestionFeedbackInfoActivity.class) ;
			intent.putExtra("data", db.id) ;
			startActivity(intent) ;
			
			break;
		case 1:

			db = (MeFeedbackBean.MeFeedback) v.getTag();
			getDeleteDialog().show();

			break;
		}

	}

	public Dialog getDeleteDialog() {
		return DialogUtils.getDialogOne(QuestionFeedbackActivity.this,
				new DialogUtils.DoWhat() {

					@Override
					public void doWhat(int which) {
						switch (which) {
						case 1:

							// Confirming removes the row from the local list only; nothing is sent
							// to the server, so a reload would show it again.
							dbs.remove(db);
							adapter.notifyDataSetChanged();
							break;

						default:
							break;
						}
					}
				}, "确定要删除该条记录");
	}

	private void refresh() {

		page = 1;
		
	}

	private void loadMore() {
		page += 1;

	}

	private void initViews() {

		ptrListView = (PullToRefreshListView) findViewById(R.id.prlv_content);
		PullToRefreshViewUtils.setText(ptrListView, this, 0);

		lvData = ptrListView.getRefreshableView();
	}

	@Override
	public void backSuccessHttp(String info, int cmdId) {
		super.backSuccessHttp(info, cmdId);
		
		switch (cmdId) {
		case HttpStaticApi.HTTP_MEFEEDBACK:
			MeFeedbackBean mb = GsonUtil.GsonToBean(info, MeFeedbackBean.class) ;
			if ( mb.state == 1) {
				if ( mb.list != null && mb.list.size() > 0) {
					// The reply is appended, and nothing clears dbs first; this holds because the
					// request is sent only once, from onCreate.
					dbs.addAll(mb.list) ;
					adapter.notifyDataSetChanged() ;
				} else {
					ToastUtil.makeShortText(this, "没有更多数据") ;
				}
				
			} else {
				ToastUtil.makeShortText(this, mb.message) ;
			}
			
			
			break;

		default:
			break;
		}
	}
}
