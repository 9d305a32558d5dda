/*
 * Shows a paged, pull-to-refresh list of the user's saved news items, where each row can open its
 * detail screen or be deleted after a confirm dialog. Requests go out through HttpMethodUtil with
 * this activity as the callback, and their responses come back in backSuccessHttp, told apart by
 * flag. The activity keeps two pieces of state: page, which picks the page to request and decides
 * whether a response replaces or extends the list, and nb, the bean of the last row action, which
 * the delete request, its response and the detail result all read.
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
import com.obbero.worker.MyClicker;
import com.obbero.worker.R;
import com.obbero.worker.adapter.MyCollectAdapter;
import com.obbero.worker.bean.DataBean;
import com.obbero.worker.bean.NewsListBean;
import com.obbero.worker.bean.NewsListBean.NewsBean;
import com.obbero.worker.homepage.NewsDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 * 
 */
public class MyCollectActivity extends BaseActivity implements MyClicker {

	private PullToRefreshListView ptrListView;
	private ListView lvData;
	/**
	 * Backing list the adapter shows; it is changed in place and each change is followed by
	 * notifyDataSetChanged.
	 */
	private List<NewsBean> dbs;
	private MyCollectAdapter adapter;
	/**
	 * One-based page number: refresh resets it to 1 and loadMore raises it before sending, so
	 * after a refresh and two pull-ups the last request asks for page 3.
	 */
	private int page=1;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_mycollect);
		setTitle(R.string.mycollect, true, TITLE_TYPE_IMG, R.drawable.back_left, true, TITLE_TYPE_TEXT,
				R.string.kong);
		initViews();
		initData();
		initListener();
		registerBack();
		// Runs after initData because the response handler writes into dbs and adapter, which
		// initData creates.
		refresh();
	}

	private void initListener() {
		ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}
		});
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result of request 100 from doWork is handled; the returned "data" string is
		// written into nb, the bean whose detail screen was opened.
		if (resultCode==RESULT_OK){
			if (requestCode==100){
				if (data!=null&&data.hasExtra("data")){
					String iscoller = data.getStringExtra("data");
					nb.iscoller=iscoller;
				}
			}
		}
		
	}

	private void initData() {
		dbs = new ArrayList<NewsBean>();
		// This activity is passed as the MyClicker, so row actions arrive in doWork.
		adapter = new MyCollectAdapter(this, dbs,this);
		lvData.setAdapter(adapter);
	}
	
	
	/**
	 * 0查看详情,1删除
	 */
	@Override
	public void doWork(View view, int what) {
		switch (what) {
		case 0:
			// Rows carry their NewsBean as the view tag, and it is kept in nb so onActivityResult
			// can reach it.
			nb = (NewsBean) view.getTag();
			intent = new Intent(this, NewsDetailActivity.class);
			intent.putExtra("data", nb.id);
			intent.putExtra("datatwo", "1");
			intent.putExtra("name", nb.name);
			// Request code 100 is the one onActivityResult checks.
			startActivityForResult(intent, 100);
			break;
		case 1:
			nb = (NewsBean) view.getTag();
			getDeleteDialog().show();
			break;

		default:
			break;
		}
		
	}
	
	private NewsBean nb;

	public Dialog getDeleteDialog() {
		return DialogUtils.getDialogOne(MyCollectActivity.this, new DialogUtils.DoWhat() {
			@Override
			public void doWhat(int type) {
				// Only type 1 sends the delete; any other type leaves the list as it is.
				if (type == 1) {
					HttpMethodUtil.deleteColler(MyCollectActivity.this, nb.id);
				}
			}
		}, "确定要删除该条记录");

	}

	private void refresh() {
		page = 1;
		HttpMethodUtil.mecoller(MyCollectActivity.this, page);
	}
	
	private void loadMore() {
		page++;
		HttpMethodUtil.mecoller(MyCollectActivity.this, page);
	}

	private void initViews() {
		ptrListView = (PullToRefreshListView) findViewById(R.id.prlv_content);
		PullToRefreshViewUtils.setText(ptrListView, this, 0);
		lvData = ptrListView.getRefreshableView();
	}
	
	@Override
	public void backSuccessHttp(String string, int flag) {
		super.backSuccessHttp(string, flag);
		 switch (flag) {
		case HttpStaticApi.HTTP_MECOLLER:
			// The first load from onCreate runs without a pull gesture, so the header is closed
			// only when it is actually refreshing.
			if (ptrListView.isRefreshing()) {
				ptrListView.onRefreshComplete();
			}
			NewsListBean newsListBean = GsonUtil.GsonToBean(string, NewsListBean.class);
			// On page 1 the list is cleared before the state check, so a refresh replaces rather
			// than appends, and an empty or failed refresh leaves no rows.
			if (page==1){
				dbs.clear();
				adapter.notifyDataSetChanged();
			}
			if (newsListBean.state==1){
				if (newsListBean.list != null && newsListBean.list.size() > 0){
					dbs.addAll(newsListBean.list);
					adapter.notifyDataSetChanged();
				}else {
					// An empty or null list on a successful response only shows a toast. Items
					// of earlier pages stay.
					ToastUtil.makeShortText(this, "没有更多数据");
				}
			}else {
				ToastUtil.makeShortText(this, newsListBean.message);
			}
			break;
		case HttpStaticApi.HTTP_DELETECOLLER:
			DataBean deleteBean = GsonUtil.GsonToBean(string, DataBean.class);
			if (deleteBean.state==1){
				// Removes nb, the bean taken from the row tag when delete was chosen in doWork.
				dbs.remove(nb);
				adapter.notifyDataSetChanged();
			}else {
				ToastUtil.makeShortText(this, deleteBean.message);
			}
			break;
		default:
			break;
		}
		
	}

}
