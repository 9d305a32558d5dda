/*
 * Quality-trace screen for one product code passed in the "data" extra. onCreate builds a list
 * with pull-to-refresh turned off and a header for category, company, product name and content.
 * initData sends the quality request and binds an empty list to the adapter. backSuccessHttp fills
 * the header and appends the returned items, and tapping a row opens UnderstandDetailActivity with
 * that entry's standard and id.
 */
package com.obbero.worker.zzsy;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;
import com.obbero.worker.BaseActivity;
import com.obbero.worker.R;
import com.obbero.worker.adapter.ZhiLiangSuYuanTwoadapter;
import com.obbero.worker.bean.QualityOriginListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 质量溯源
 */

public class ZhiLiangSuYuanActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    private PullToRefreshListView listView1;
    private View headerview;
    private String pro_code;
    private TextView tv_goodleibiename, tv_companyname, tv_goodsname, tv_content;
    private QualityOriginListBean qualityOriginListBean;
    private ZhiLiangSuYuanTwoadapter zladapter;
    private List<QualityOriginListBean.QualityOriginBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_goodsuyuan);
        setTitle(R.string.qualitysuyuan, true, TITLE_TYPE_IMG, R.drawable.back_left, true, TITLE_TYPE_TEXT, R.string.kong);
        initViews();
        initData();
        initListener();
        registerBack();
    }

    private void initListener() {
        listView1.setOnItemClickListener(this);
    }

    private Intent bigIntent;

    private void initData() {
        bigIntent = getIntent();
        // Without the extra no request is sent, and the list stays empty.
        if (bigIntent.hasExtra("data")) {
            pro_code = bigIntent.getStringExtra("data");
            // Spaces become %20 before the code goes into the request; other characters pass
            // through unchanged.
            HttpMethodUtil.zhiliang(this, pro_code.replace(" ", "%20"));
        }
        list = new ArrayList<>();
        zladapter = new ZhiLiangSuYuanTwoadapter(this, list);
        listView1.setAdapter(zladapter);
    }

    private void initViews() {
        listView1 = (PullToRefreshListView) findViewById(R.id.listView1);
        headerview = LayoutInflater.from(this).inflate(R.layout.header_activity_zhiliangsuyuan, null);
        ListView listView = listView1.getRefreshableView();
        tv_goodleibiename = (TextView) headerview.findViewById(R.id.tv_goodleibiename);
        tv_companyname = (TextView) headerview.findViewById(R.id.tv_companyname);
        tv_goodsname = (TextView) headerview.findViewById(R.id.tv_goodsname);
        tv_content = (TextView) headerview.findViewById(R.id.tv_content);
        // The header becomes the first row, so it takes position 0 in onItemClick.
        listView.addHeaderView(headerview);
        // With pull-to-refresh off, the list only changes through backSuccessHttp.
        listView1.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void backSuccessHttp(String result, int type) {
        super.backSuccessHttp(result, type);
        switch (type) {
            case HttpStaticApi.HTTP_ZHILIANG:
                qualityOriginListBean = GsonUtil.GsonToBean(result, QualityOriginListBean.class);
                if (qualityOriginListBean.state == 1) {
                    // && binds tighter than ||, so the toast shows when category, product code and
                    // content are all empty, or when the item list is null. The views below are
                    // filled either way.
                    if (StringUtil.isEmpty(qualityOriginListBean.leibie) && StringUtil.isEmpty(qualityOriginListBean.pro_code)
                            && StringUtil.isEmpty(qualityOriginListBean.content) || null == qualityOriginListBean.zhiliang_list) {
                        ToastUtil.makeShortText(this, "暂无数据！");
                    }
                    tv_goodleibiename.setText(qualityOriginListBean.leibie);
                    // The company name is trimmed, and null is shown as empty text.
                    tv_companyname.setText(qualityOriginListBean.pro_company == null ? "" : qualityOriginListBean.pro_company.trim());
                    tv_goodsname.setText(qualityOriginListBean.pro_code);
                    tv_content.setText(qualityOriginListBean.content);
                    if (qualityOriginListBean.zhiliang_list != null) {
                        // Items are appended, so the list keeps every item received so far.
                        list.addAll(qualityOriginListBean.zhiliang_list);
                    }
                    zladapter.notifyDataSetChanged();
                } else ToastUtil.makeShortText(this, qualityOriginListBean.message);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position counts the header view added in initViews, which sits at position 0.
        int index = position - 1;
        if (index == 0) {
        } else {
            Intent intent = new Intent(this, UnderstandDetailActivity.class);
            intent.putExtra("data", list.get(index - 1).biaozhun);
            intent.putExtra("datatwo", list.get(index - 1).id);
            startActivity(intent);
        }
    }
}
