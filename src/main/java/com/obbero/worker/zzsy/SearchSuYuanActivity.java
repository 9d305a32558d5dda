/*
 * Searches the trace path of one product by company name and lists the matches. The product code
 * comes from the launching intent's "datathree" extra, as SaoMiaoResultActivity sends it. The
 * title's right-hand button sends the typed company together with that code, and a successful
 * reply replaces the list. Tapping a row opens GoodsSuYuanActivity with that row's id and name
 * plus the same product code.
 */
package com.obbero.worker.zzsy;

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
import com.obbero.worker.adapter.SuyuanOneAdapter;
import com.obbero.worker.bean.SuyuanOneListBean;

import java.util.ArrayList;
import java.util.List;

/*
 *查询结果
 */
public class SearchSuYuanActivity extends BaseActivity {
    private ListView listView1;
    private SuyuanOneAdapter adapter;
    private String product_code;
    private EditText query;
    private String company;
    private Intent bigIntent;
    private List<SuyuanOneListBean.SuyuanOneBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_salesuyuan);
        setTitle(R.string.searchsuyuan, true, TITLE_TYPE_IMG, R.drawable.back_left, true, TITLE_TYPE_TEXT, R.string.search);
        initViews();
        initData();
        initListener();
        registerBack();
        rightDo();
    }

    @Override
    protected void rightDoWhat() {
        // Appending "" turns the Editable into a String; the typed text replaces any company read
        // from the intent.
        company = query.getText() + "";
        // An empty field sends no request and asks for the full company name.
        if (!StringUtil.isEmpty(company)) {
            HttpMethodUtil.lujing(this, company, product_code);
        } else {
            ToastUtil.makeShortText(this, "请输入公司全称");
        }
    }

    private void initListener() {
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchSuYuanActivity.this, GoodsSuYuanActivity.class);
                // Position indexes list directly because this list has no header rows.
                intent.putExtra("data", list.get(position).id);
                intent.putExtra("datatwo", list.get(position).name);
                intent.putExtra("datathree", product_code);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        bigIntent = getIntent();
        if (bigIntent.hasExtra("data")) {
            // Read here, but each search overwrites it with the field's text.
            company = bigIntent.getStringExtra("data");
        }
        if (bigIntent.hasExtra("datathree")) {
            product_code = bigIntent.getStringExtra("datathree");
        }
        list = new ArrayList<SuyuanOneListBean.SuyuanOneBean>();
        adapter = new SuyuanOneAdapter(this, list);
        listView1.setAdapter(adapter);
    }

    private void initViews() {
        listView1 = (ListView) findViewById(R.id.listView1);
        query = (EditText) findViewById(R.id.query);
    }

    @Override
    public void backSuccessHttp(String result, int MethodType) {
        super.backSuccessHttp(result, MethodType);
        switch (MethodType) {
            case HttpStaticApi.HTTP_LUJING:
                SuyuanOneListBean suyuanonelistbean = GsonUtil.GsonToBean(result, SuyuanOneListBean.class);
                if (1 == suyuanonelistbean.state) {
                    // Only an empty tishi replaces the list. A non-empty one is shown as a toast
                    // and leaves the previous results in place.
                    if (StringUtil.isEmpty(suyuanonelistbean.tishi)) {
                        list.clear();
                        list.addAll(suyuanonelistbean.list);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.makeShortText(this, suyuanonelistbean.tishi);
                    }
                } else {
                    // A state other than 1 shows the server's message and leaves the list
                    // unchanged.
                    ToastUtil.makeShortText(this, suyuanonelistbean.message);
                }
                break;
        }
    }
}
