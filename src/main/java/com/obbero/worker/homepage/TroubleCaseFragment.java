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
 * 隐患案例
 *
 */
public class TroubleCaseFragment extends BaseFragment {
    private Homepageadapter adapter;
    private List<NewsListBean.NewsBean> dbs;
    private Intent intent;
    private NewsListBean.NewsBean nb;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fragment_safeknowledge, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
            return;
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
                if (position > 0) {
                    nb = dbs.get(position - 1);
                    intent = new Intent(getActivity(), NewsDetailActivity.class);
                    intent.putExtra("data", nb.id);
                    intent.putExtra("datatwo", nb.iscoller);
                    intent.putExtra("name", nb.name);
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
                    String string = data.getStringExtra("data");//1是收藏，0是取消收藏
                    nb.iscoller = string;
                }
            }
        }
    }

    private int page = 1;

    private void refresh() {
        page = 1;
        showWaitDialog();
        HttpMethodUtil.newsList(this, "3", page);
    }

    private void loadMore() {
        page++;
        showWaitDialog();
        HttpMethodUtil.newsList(this, "3", page);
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
            case 100010:
                if (ptrListView.isRefreshing()) {
                    ptrListView.onRefreshComplete();
                }
                NewsListBean bean = GsonUtil.GsonToBean(result, NewsListBean.class);
                if (bean.state == 1) {
                    if (page == 1) {
                        dbs.clear();
                    }
                    if (bean.list != null && bean.list.size() > 0) {
                        dbs.addAll(bean.list);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.makeShortText(getActivity(), "没有更多数据");
                    }
                } else {
                    ToastUtil.makeShortText(getActivity(), bean.message);
                }
                break;
        }
    }
}
