/*
 * Lists traceability entries for a product page by page, with pull-down to reload and pull-up to
 * fetch the next page. Company, company name and product code arrive as extras. refresh and
 * loadmore send them with the page number through HttpMethodUtil.sousuoSuyuan, and backSuccessHttp
 * merges each response into dbs, which the adapter displays. Tapping an entry opens another
 * instance of this screen for that entry's company with the same product code, so the user can
 * drill down the chain.
 */
package com.obbero.worker.zzsy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.ToastUtil;
import com.obbero.worker.BaseActivity;
import com.obbero.worker.R;
import com.obbero.worker.adapter.GoodssuyuanTwoadapter;
import com.obbero.worker.bean.SuyuanBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品溯源
 * 
 *
 */
public class GoodsSuYuanActivity extends BaseActivity {
	private String company;
	private String companyName;
	private String product_code;
	private String type;
	private GoodssuyuanTwoadapter zladapter;
	private com.handmark.pulltorefresh.library.PullToRefreshListView listView1;
	private Intent bigIntent;
	private int page;
	private List<SuyuanBean.Suyuan> dbs;
	private SuyuanBean db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_goodsuyuan);
		setTitle(R.string.goodssuyuan, true, TITLE_TYPE_IMG,R.drawable.back_left, true, TITLE_TYPE_TEXT, R.string.kong);
		initViews();
		initData();
		initListener();
		registerBack();
		// The first page is requested only after initData has set company and product_code and
		// attached the adapter that the responses fill.
		refresh();
	};

	private void initListener() {
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent(GoodsSuYuanActivity.this,
						GoodsSuYuanActivity.class);
				// position - 1 maps the clicked row to its dbs index: row 1 reads dbs.get(0).
				intent.putExtra("data", dbs.get(position - 1).company);
				intent.putExtra("datatwo", dbs.get(position - 1).companyname);
				intent.putExtra("type", "2");
				intent.putExtra("datathree", product_code);
				startActivity(intent);
			}
		});
		listView1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				refresh();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				loadmore();
			}
		});
	}

	public void refresh() {
		page = 1;
		HttpMethodUtil.sousuoSuyuan(this, company, page, product_code);
	}

	public void loadmore() {
		// page advances before the request, so after one refresh, two pulls up ask for pages 2 and
		// 3.
		page++;
		HttpMethodUtil.sousuoSuyuan(this, company, page, product_code);
	}

	private void initData() {
		bigIntent = getIntent();
		if (bigIntent.hasExtra("data")) {
			company = bigIntent.getStringExtra("data");
		}
		if (bigIntent.hasExtra("datatwo")) {
			companyName = bigIntent.getStringExtra("datatwo");
		}
		if (bigIntent.hasExtra("datathree")) {
			product_code = bigIntent.getStringExtra("datathree");
		}
		if (bigIntent.hasExtra("type")) {
			type = bigIntent.getStringExtra("type");
		}
		dbs = new ArrayList<SuyuanBean.Suyuan>();
		zladapter = new GoodssuyuanTwoadapter(GoodsSuYuanActivity.this, dbs);
		listView1.setAdapter(zladapter);

	}

	private void initViews() {
		listView1 = (PullToRefreshListView) findViewById(R.id.listView1);
		listView1.setMode(PullToRefreshBase.Mode.BOTH);
	}

	// 网络请求成功时回调的方法
	@Override
	public void backSuccessHttp(String back, int method) {
		super.backSuccessHttp(back, method);
		if (method == HttpStaticApi.HTTP_SUYUAN || method == HttpStaticApi.HTTP_SOUSUOSUYUAN) {
			// The refresh indicator is stopped before parsing, so it stops whether or not the
			// response reports success.
			listView1.onRefreshComplete();
			db = GsonUtil.GsonToBean(back, SuyuanBean.class);
			if (db.state == 1) {
				if (db.list != null && db.list.size() > 0) {
					// Page 1 replaces the list; any later page appends to it.
					if (1 == page) {
						dbs.clear();
					}
					for (int i = 0; i < db.list.size(); i++) {
						// Each received entry is tagged with the company name this screen was
						// opened with.
						db.list.get(i).pre_companyname = companyName;
					}
					dbs.addAll(db.list);
					zladapter.notifyDataSetChanged();
				} else {
					// An empty or missing list leaves the shown entries unchanged and shows the
					// server's tishi text.
					ToastUtil.makeShortText(GoodsSuYuanActivity.this, db.tishi);
				}
			}else{
				ToastUtil.makeShortText(GoodsSuYuanActivity.this, db.message);
			}
		}
	}

}
