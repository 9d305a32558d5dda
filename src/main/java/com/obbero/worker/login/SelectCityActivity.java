/*
 * Shows a list of regions fetched from the server, sorted and indexed by a letter side bar, with a
 * header showing the city passed in. Picking a row returns the region's name in "data" and its id
 * in "datatwo" with RESULT_OK.
 */
package com.obbero.worker.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbero.customview.SideBar;
import com.obbero.http.HttpMethodUtil;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.PaiXuUtils;
import com.obbero.utils.ToastUtil;
import com.obbero.worker.BaseActivity;
import com.obbero.worker.R;
import com.obbero.worker.adapter.SelectCityAdapter;
import com.obbero.worker.bean.ModelBean;
import com.obbero.worker.bean.RegionListBean;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends BaseActivity {

    private TextView tv_nowcity;
    private ListView listView1;
    private SideBar sideBar;
    private SelectCityAdapter adapter;
    private List<ModelBean> ubs;
    private Intent bigIntent;
    private String nowcity;
    private View headerview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_selectcity);
        setTitle(R.string.diqu, true, TITLE_TYPE_IMG, R.drawable.back_left, true, TITLE_TYPE_TEXT, R.string.kong);
        initViews();
        initData();
        initListener();
        registerBack();
        showWaitDialog();
        // Fetches region type "1"; the reply arrives in backSuccessHttp, which builds the adapter.
        HttpMethodUtil.regionList(this,"1");
    }

    private void initListener() {
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Until the list has loaded there is no adapter, and touching the side bar does
                // nothing.
                if (adapter == null) {
                    return;
                }
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    // Adds the header count, because list positions include the header row while
                    // the adapter's positions do not.
                    listView1.setSelection(position + listView1.getHeaderViewsCount());
                }
            }
        });
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row 0 is the current-city header, so rows are shifted back by one to index ubs,
                // and tapping the header returns nothing.
                if (i > 0) {
                    Intent data = new Intent();
                    // Returns the region name for display and its id as "datatwo", matching what
                    // PersonInfoActivity reads for request 400.
                    data.putExtra("data", ubs.get(i - 1).getNickName());
                    data.putExtra("datatwo", ubs.get(i - 1).getUid());
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }

    private void initData() {
        bigIntent = getIntent();
        if (bigIntent.hasExtra("data")) {
            nowcity = bigIntent.getStringExtra("data");
            // tv_nowcity lives in the header view, so initViews has to run before initData.
            tv_nowcity.setText(nowcity);
        }
    }

    private void initViews() {
        headerview = LayoutInflater.from(this).inflate(R.layout.header_activity_selectcity, null);
        tv_nowcity = (TextView) headerview.findViewById(R.id.tv_nowcity);
        listView1 = (ListView) findViewById(R.id.listView1);
        sideBar = (SideBar) findViewById(R.id.sideBar1);
        // The header is added here, before backSuccessHttp sets the adapter.
        listView1.addHeaderView(headerview);
    }

    @Override
    public void backSuccessHttp(String result, int tag) {
        super.backSuccessHttp(result, tag);
        RegionListBean listBean = GsonUtil.GsonToBean(result, RegionListBean.class);
        // An empty or missing list with state 1 leaves the screen without an adapter and shows no
        // message.
        if (listBean.state == 1) {
            if (listBean.list != null && listBean.list.size() > 0) {
                ubs = new ArrayList<ModelBean>();
                for (int i = 0; i < listBean.list.size(); i++) {
                    ModelBean ub = new ModelBean();
                    ub.setNickName(listBean.list.get(i).name);
                    ub.setUid(listBean.list.get(i).id);
                    // setUserHead produces the bean that is added to the list, rather than the one
                    // built above it.
                    ub = ModelBean.setUserHead(ub);
                    ubs.add(ub);
                }
                // The sorted list replaces ubs, so the indexes used on item click match the rows
                // the adapter shows.
                ubs = PaiXuUtils.sort(ubs);
                adapter = new SelectCityAdapter(this, ubs);
                listView1.setAdapter(adapter);
            }
        } else {
            ToastUtil.makeShortText(this, listBean.message);
        }
    }
}
