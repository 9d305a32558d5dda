/*
 * Lists news of type "1" in a pull-to-refresh list and opens a tapped item in NewsDetailActivity.
 * onActivityCreated finds the views, attaches listeners, creates the list and adapter, then
 * requests page 1. Pulling down calls refresh and pulling up calls loadMore, and both answers come
 * back in backSuccessHttp or backFailureHttp tagged HTTP_NEWSLIST. The page counter is shared by
 * the request methods and both callbacks, which use it to decide whether to replace or append rows
 * and to step back after a failed load-more. The item last opened is kept so the detail screen's
 * collect state can be written back to it.
 */
package com.obbero.worker.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.PullToRefreshViewUtils;
import com.obbero.utils.ToastUtil;
import com.obbero.worker.BaseFragment;
import com.obbero.worker.R;
import com.obbero.worker.adapter.Homepageadapter;
import com.obbero.worker.bean.NewsListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 行业新闻
 *
 */
public class HangYeNewsFragment extends BaseFragment {

    /**
     * Adapter over dbs; it shows changes only after notifyDataSetChanged.
     */
    private Homepageadapter adapter;
    /**
     * Rows behind the list; cleared and refilled on page 1, appended to on later pages.
     */
    private List<NewsListBean.NewsBean> dbs;
    private Intent intent;
    /**
     * Item last opened in the detail screen; onActivityResult writes the returned collect flag
     * into it.
     */
    private NewsListBean.NewsBean nb;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fragment_safeknowledge, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the saved state carries isConflict the method returns before any setup, so views,
        // list and adapter stay unset and no request is made.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
            return;
        // initView must run first, since the listeners and adapter are attached to the views it
        // finds; initData runs before refresh so dbs and adapter exist before the first page is
        // requested.
        initView();
        initListener();
        initData();
        refresh();
    }

    private void initData() {
        dbs = new ArrayList<NewsListBean.NewsBean>();
        adapter = new Homepageadapter(getActivity(), dbs);
        lvData.setAdapter(adapter);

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
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Position 0 opens nothing and the other positions are one ahead of dbs: tapping
                // position 3 opens dbs.get(2).
                if (position > 0) {
                    nb = dbs.get(position - 1);
                    intent = new Intent(getActivity(), NewsDetailActivity.class);
                    // The detail screen reads id as its page id, iscoller as its starting collect
                    // state and name as its title.
                    intent.putExtra("data", nb.id);
                    intent.putExtra("datatwo", nb.iscoller);
                    intent.putExtra("name", nb.name);
                    // Request code 100 is the one onActivityResult checks.
                    startActivityForResult(intent, 100);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 100 updates the item; cancelled or unrelated results leave
        // it as it was.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            if (data != null) {
                if (data.hasExtra("data")) {
                    nb.iscoller = data.getStringExtra("data");//1是收藏，0是取消收藏
                }
            }
        }
    }

    private int page = 1;

    private void refresh() {
        // Resetting to 1 makes backSuccessHttp clear the list before adding the response.
        page = 1;
        showWaitDialog();
        HttpMethodUtil.newsList(this, "1", page);
    }

    private void loadMore() {
        // Incremented before the request so the response is treated as a later page and appended;
        // the callbacks step it back if the request fails or is refused.
        page++;
        showWaitDialog();
        HttpMethodUtil.newsList(this, "1", page);
    }

    private PullToRefreshListView ptrListView;
    private ListView lvData;

    private void initView() {
        ptrListView = (PullToRefreshListView) getView().findViewById(R.id.prlv_content);
        PullToRefreshViewUtils.setText(ptrListView, getActivity(), 0);
        lvData = ptrListView.getRefreshableView();
    }

    @Override
    public void backSuccessHttp(String result, int tag) {
        super.backSuccessHttp(result, tag);
        switch (tag) {
            case HttpStaticApi.HTTP_NEWSLIST:
                // The first load from onActivityCreated is not a pull, so onRefreshComplete is
                // called only while a pull is showing.
                if (ptrListView.isRefreshing()) {
                    ptrListView.onRefreshComplete();
                }
                NewsListBean bean = GsonUtil.GsonToBean(result, NewsListBean.class);
                if (bean.state == 1) {
                    // Page 1 means a refresh, so the old rows go before the new ones are added.
                    if (page == 1) {
                        dbs.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (bean.list != null && bean.list.size() > 0) {
                        dbs.addAll(bean.list);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty or missing list with state 1 keeps the current rows and shows
                        // only a toast.
                        ToastUtil.makeShortText(getActivity(), "数据加载完毕！");
                    }
                } else {
                    // A refused load-more leaves its page to be asked for again.
                    if (page > 1) {
                        page--;
                    }
                    ToastUtil.makeShortText(getActivity(), bean.message);
                }
                break;
        }
    }

    @Override
    public void backFailureHttp(String result, int tag) {
        super.backFailureHttp(result, tag);
        // A failed request ends the pull too, and a failed load-more leaves its page to be asked
        // for again.
        if (tag == HttpStaticApi.HTTP_NEWSLIST) {
            ptrListView.onRefreshComplete();
            if (page > 1) {
                page--;
            }
        }
    }
}
