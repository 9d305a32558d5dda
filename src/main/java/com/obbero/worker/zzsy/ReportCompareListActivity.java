/*
 * Lists the comparison reports for one article code and opens any of them in
 * ReportCompareActivity. On start it sends two requests: one for the report list and one for
 * details with an empty comparison id. The list reply fills datas, which the adapter shows. The
 * details reply is only stored in report so the label tap can open its PDFs.
 */
package com.obbero.worker.zzsy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.ToastUtil;
import com.obbero.worker.BaseActivity;
import com.obbero.worker.R;
import com.obbero.worker.adapter.ReportCompareAdapter;
import com.obbero.worker.bean.CompareReportBean;
import com.obbero.worker.bean.CompareReportListBean;

import java.util.ArrayList;
import java.util.List;

public class ReportCompareListActivity extends BaseActivity{

    private ReportCompareAdapter adapter;
    private String article_code;
    private List<CompareReportBean> datas;
    private ListView lv_content;
    private TextView tv_fourteen;
    private CompareReportBean report;
    private String pdf;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listviewdblist);
        setTitle(R.string.reportcompare, true, TITLE_TYPE_IMG, R.drawable.back_left, false, TITLE_TYPE_TEXT, R.string.kong);

        initView();
        initListener();
        registerBack();
        article_code=getIntent().getStringExtra("data");
        HttpMethodUtil.comparative_repor(this,article_code);
        // The empty comparison id asks for details by article code alone; the reply fills report
        // for the tv_fourteen tap.
        HttpMethodUtil.comparative_details(this,"",article_code);
    }

    public static void startA(Context context,String article_code) {
        Intent intent=new Intent(context,ReportCompareListActivity.class);
        intent.putExtra("data",article_code);
        context.startActivity(intent);
    }

    private void initListener() {
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens the tapped row with type 0, so the detail screen shows the data with no
                // dialogs and no label change.
                ReportCompareActivity.startA(ReportCompareListActivity.this,datas.get(i).comparative_id,article_code,0);
            }
        });
        tv_fourteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // report is null until the details reply arrives, and a missing or empty pdf list
                // counts as having no PDF.
                if(report==null||report.pdf==null||report.pdf.size()==0){
                    ToastUtil.makeShortText(ReportCompareListActivity.this,"PDF检测报告为空");
                }else {
                    PdfTestReportActivity.startA(ReportCompareListActivity.this,report.pdf);
                }

            }
        });
    }

    private void initView() {
        datas=new ArrayList<>();
        // The adapter keeps this list, so later addAll calls followed by notifyDataSetChanged
        // update the rows.
        adapter = new ReportCompareAdapter(this,datas);
        lv_content = (ListView) findViewById(R.id.lv_content);
        tv_fourteen = (TextView) findViewById(R.id.tv_fourteen);
        lv_content.setAdapter(adapter);
    }

    @Override
    public void backSuccessHttp(String result, int code) {
        super.backSuccessHttp(result, code);
        switch (code){
            case HttpStaticApi.HTTP_COMPARATIVE_REPOR:
                CompareReportListBean reportList = GsonUtil.GsonToBean(result, CompareReportListBean.class);
                if(reportList.state==1){
                    // Replies are added to the end, not swapped in, so each successful list reply
                    // adds rows to the ones already there.
                    datas.addAll(reportList.list);
                    adapter.notifyDataSetChanged();
                }else{
                    ToastUtil.makeShortText(this,reportList.message);
                }
                break;
            case HttpStaticApi.HTTP_COMPARATIVE_DETAILS:
                report = GsonUtil.GsonToBean(result, CompareReportBean.class);
                // A failed details reply shows its message, but report is still replaced, so an
                // earlier good report is lost.
                if(report.state!=1){
                    ToastUtil.makeShortText(this,report.message);
                }
                break;
        }
    }
}
