/*
 * Lists news of the type given by newsType, "2" here, in a pull-to-refresh list and opens a tapped
 * item in NewsDetailActivity for a result. Setup in onActivityCreated finds the views, attaches
 * listeners, builds the list and adapter and then loads page 1. Later pulls call refresh or
 * loadMore, and the response comes back through backSuccessHttp or backFailureHttp tagged
 * HTTP_NEWSLIST. The page field ties the requests to these callbacks: page 1 replaces the rows,
 * later pages append, and a failed or refused later page steps the counter back.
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
 * 安全知识
 *
 */
public class SafeKnowledgeFragment extends BaseFragment {
    private Homepageadapter adapter;
    /**
     * Shared between the adapter and the callbacks; the adapter is told of each change with
     * notifyDataSetChanged.
     */
    private List<NewsListBean.NewsBean> dbs;
    private Intent intent;
    /**
     * Kept from the last tap so the collect flag returned by the detail screen lands on the same
     * item.
     */
    private NewsListBean.NewsBean nb;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fragment_safeknowledge, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A saved isConflict flag ends setup here, so nothing is built and no page is requested.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
            return;
        // Order matters: initListener and initData use the views initView finds, and refresh comes
        // last so the rows and adapter are in place.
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
                // Positions run one past dbs and position 0 is ignored; position 1 opens
                // dbs.get(0).
                if (position > 0) {
                    nb = dbs.get(position - 1);
                    intent = new Intent(getActivity(), NewsDetailActivity.class);
                    intent.putExtra("data", nb.id);
                    intent.putExtra("datatwo", nb.iscoller);
                    intent.putExtra("name", nb.name);
                    // 100 ties this launch to the check in onActivityResult; the detail screen
                    // sends "1" or "0" back under "data".
                    startActivityForResult(intent, 100);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            if (data != null) {
                if (data.hasExtra("data")) {
                    nb.iscoller = data.getStringExtra("data");//1是收藏，0是取消收藏
                }
            }
        }
    }

    /**
     * Current page for both the request and the response handler; 1 means the list is being
     * replaced.
     */
    private int page = 1;

    /** The news type this tab lists; TroubleCaseFragment lists its own. */
    protected String newsType() {
        // HomePageFragment also sends the number 2 to search while this fragment, tab index 1, is
        // shown.
        return "2";
    }

    private void refresh() {
        page = 1;
        showWaitDialog();
        // Requests with "2" (newsType); HangYeNewsFragment uses "1".
        HttpMethodUtil.newsList(this, newsType(), page);
    }

    private void loadMore() {
        // Advanced before sending so the reply is appended; a failure or refusal steps it back, so
        // page 3 failing returns to 2 and the next pull up asks for 3 again.
        page++;
        showWaitDialog();
        HttpMethodUtil.newsList(this, newsType(), page);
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
                // Only a pull shows the refreshing state; the first load from setup has none to
                // end.
                if (ptrListView.isRefreshing()) {
                    ptrListView.onRefreshComplete();
                }
                NewsListBean bean = GsonUtil.GsonToBean(result, NewsListBean.class);
                if (bean.state == 1) {
                    // On page 1 the old rows are dropped before the new ones are added, so a
                    // refresh replaces rather than appends.
                    if (page == 1) {
                        dbs.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (bean.list != null && bean.list.size() > 0) {
                        dbs.addAll(bean.list);
                        adapter.notifyDataSetChanged();
                    } else {
                        // With state 1 but no rows, the rows already shown stay and only the toast
                        // appears.
                        ToastUtil.makeShortText(getActivity(), "没有更多数据");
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
            // Called whether or not a pull is showing.
            ptrListView.onRefreshComplete();
            if (page > 1) {
                page--;
            }
        }
    }
}
