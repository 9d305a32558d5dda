/*
 * Searches the news of one home tab by keyword and lists the hits; a tapped hit opens the detail
 * screen, and the collect flag it returns is written back onto the tapped bean. The tab number
 * arrives as an int extra and is sent as text with every search, always asking for page 1. Replies
 * come back through backSuccessHttp, which acts only on the search tag and replaces the whole list
 * each time.
 */
package com.obbero.worker.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;
import com.obbero.worker.BaseActivity;
import com.obbero.worker.R;
import com.obbero.worker.adapter.Homepageadapter;
import com.obbero.worker.bean.NewsListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻搜索，extra "data" 为首页当前的tab（1行业新闻 2安全知识 3隐患案例）
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_content;
	private ListView lvData;
	private Homepageadapter adapter;
	/**
	 * Backs the adapter; it is cleared and refilled in place and never replaced, so the adapter
	 * keeps seeing the same list.
	 */
	private List<NewsListBean.NewsBean> dbs;
	/**
	 * The bean of the last tapped row, kept so onActivityResult can update that same object inside
	 * dbs.
	 */
	private NewsListBean.NewsBean nb;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_newssearch);
		// Without the extra the search falls back to tab 1; the number becomes a string such as
		// "2".
		type = getIntent().getIntExtra("data", 1) + "";
		et_content = (EditText) findViewById(R.id.et_content);
		lvData = (ListView) findViewById(R.id.lv_content);
		findViewById(R.id.tv_finish).setOnClickListener(this);
		findViewById(R.id.tv_search).setOnClickListener(this);
		dbs = new ArrayList<NewsListBean.NewsBean>();
		adapter = new Homepageadapter(this, dbs);
		lvData.setAdapter(adapter);
		lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				nb = dbs.get(position);
				Intent intent = new Intent(SearchActivity.this, NewsDetailActivity.class);
				intent.putExtra("data", nb.id);
				intent.putExtra("datatwo", nb.iscoller);
				intent.putExtra("name", nb.name);
				startActivityForResult(intent, 100);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_finish:
				finish();
				break;
			case R.id.tv_search:
				// Appending "" turns the field's text into a String.
				String search = et_content.getText() + "";
				if (StringUtil.isEmpty(search)) {
					ToastUtil.makeShortText(this, "请输入搜索内容");
				} else {
					showWaitDialog();
					HttpMethodUtil.searchList(this, type, 1, search);
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 100 && data != null && data.hasExtra("data")) {
			nb.iscoller = data.getStringExtra("data");//1是收藏，0是取消收藏
		}
	}

	@Override
	public void backSuccessHttp(String result, int tag) {
		super.backSuccessHttp(result, tag);
		if (tag == HttpStaticApi.HTTP_SEARCH_LIST) {
			NewsListBean bean = GsonUtil.GsonToBean(result, NewsListBean.class);
			if (bean.state == 1) {
				dbs.clear();
				// A state-1 reply without a list is treated as no hits.
				if (bean.list != null) dbs.addAll(bean.list);
				adapter.notifyDataSetChanged();
				if (dbs.isEmpty()) ToastUtil.makeShortText(this, "没有搜索到相关内容");
			} else {
				ToastUtil.makeShortText(this, bean.message);
			}
		}
	}
}
