/*
 * Loads the documents for one standard and opens a tapped one's PDF. The launching intent's "data"
 * extra names the standard and "datatwo" gives an id; both go to the biaozhun request. Each
 * successful reply is added as one row of dbs. Rows whose pdf path ends in .pdf open in
 * PDFViewActivity; other rows only show a toast.
 */
package com.obbero.worker.zzsy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.LogUtil;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;
import com.obbero.worker.BaseActivity;
import com.obbero.worker.R;
import com.obbero.worker.adapter.UnderstandDetailadapter;
import com.obbero.worker.bean.DataBean;
import com.obbero.worker.mine.PDFViewActivity;

import java.util.ArrayList;
import java.util.List;

/*
 *了解标准
 */
public class UnderstandDetailActivity extends BaseActivity {
    private PullToRefreshListView listView1;
    private UnderstandDetailadapter zladapter;
    private String biaozhun, id;
    private Intent bigIntent;
    private List<DataBean> dbs;
    private DataBean db;
    private Intent intent;
    private DataBean selectDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_goodsuyuan);
        setTitle(R.string.understanddetail, true, TITLE_TYPE_IMG, R.drawable.back_left, true, TITLE_TYPE_TEXT, R.string.kong);
        initViews();
        initData();
        initListener();
        registerBack();
    }

    private void initListener() {
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position - 1 skips the pull-to-refresh list's own header row, so the first data
                // row arrives as position 1 and maps to index 0.
                selectDb = dbs.get(position - 1);
                intent = new Intent(UnderstandDetailActivity.this, PDFViewActivity.class);
                // Only an all-lower or all-upper ".pdf" ending passes; mixed case such as ".Pdf"
                // goes to the toast.
                if (selectDb.pdf.endsWith(".pdf") || selectDb.pdf.endsWith(".PDF")) {

                    intent.putExtra("data", selectDb.pdf);
                    LogUtil.e("PDF地址---------------------------------" + selectDb.pdf);
                    startActivity(intent);

                } else {
                    ToastUtil.makeShortText(ctx, "pdf文件不存在");
                }
            }
        });
    }

    private void initData() {
        bigIntent = getIntent();
        if (bigIntent.hasExtra("data")) {
            biaozhun = bigIntent.getStringExtra("data");
            id = bigIntent.getStringExtra("datatwo");
            // Spaces in the name are encoded as %20 before the request; a missing or empty name
            // sends no request at all.
            if (!StringUtil.isEmpty(biaozhun))
                HttpMethodUtil.biaozhun(this, biaozhun.replaceAll(" ", "%20"), id);
        }
        dbs = new ArrayList<DataBean>();
        zladapter = new UnderstandDetailadapter(this, dbs);
        listView1.setAdapter(zladapter);
    }

    private void initViews() {
        listView1 = (PullToRefreshListView) findViewById(R.id.listView1);
        // DISABLED turns off both pull directions, so the list loads only from the request in
        // initData.
        listView1.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void backSuccessHttp(String result, int MethodType) {
        super.backSuccessHttp(result, MethodType);
        switch (MethodType) {
            case HttpStaticApi.HTTP_BIAOZHUN:
                db = GsonUtil.GsonToBean(result, DataBean.class);
                if (db.state == 1) {
                    // Replies are appended and never cleared, so each successful reply adds one
                    // row.
                    dbs.add(db);
                    zladapter.notifyDataSetChanged();
                } else {
                    // A refusal shows the server's message and adds nothing.
                    ToastUtil.makeShortText(this, db.message);
                }
                break;
        }
    }
}
