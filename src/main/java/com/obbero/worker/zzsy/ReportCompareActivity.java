/*
 * Shows one comparison test report as a two-column list of field labels and values, loaded with a
 * single details request. Callers use startA: one overload sends a comparison id with an article
 * code, the other sends a query string in "data" to which the current user's id is added. The
 * "datathree" type decides what happens after a successful load. With type 1, the label text and
 * notice dialogs depend on report.type, pdf and effectives, while type 2 only sets the label.
 * Tapping the label opens the report's PDFs when there are any.
 */
package com.obbero.worker.zzsy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obbero.customview.RemindDialog;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.ToastUtil;
import com.obbero.worker.BaseActivity;
import com.obbero.worker.MyApplication;
import com.obbero.worker.R;
import com.obbero.worker.adapter.ReportDetailAdapter;
import com.obbero.worker.bean.CompareReportBean;

import java.util.ArrayList;
import java.util.List;

public class ReportCompareActivity extends BaseActivity implements View.OnClickListener {
    private ListView lv_content;
    private ReportDetailAdapter adapter;
    private List<String> datas, datas2;
    private TextView tv_fourteen;
    private String comparative_id;
    private String article_code;
    private CompareReportBean report;
    private int type;
    /**
     * Even indexes hold dialog titles and odd indexes longer notes with line breaks; the code
     * below reads indexes 0 and 2 as titles.
     */
    private String[] contents = new String[]{"ACME授权检测机构", "该机构的检测报告可用于劳动\n防护用品安全质量评估\n及报告对比功能",
            "ACME未授权检测机构", "该机构的检测报告不能用于劳动\n防护用品安全质量评估\n及报告对比功能"};

    /**
     * Index 0 is the note for a report that may be used and index 1 the note for one that may not;
     * both feed dialogContent and, for the second, the label.
     */
    private String[] contents2 = new String[]{"该机构的检测报告可用于劳动防护用品安全质量评估", "该机构的检测报告不能用于劳动防护用品安全质量评估"};

    private String dialogTitle;//弹出框标题
    private String dialogContent;//弹出框内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reportcompare);
        setTitle(R.string.reportcomparedetail, true, TITLE_TYPE_IMG, R.drawable.back_left, false, TITLE_TYPE_TEXT, R.string.kong);
        // datas holds the fixed labels and datas2 receives the matching values from the reply in
        // the same order, and the adapter pairs them by position.
        datas = new ArrayList<>();
        datas2 = new ArrayList<>();
        datas.add("检验报告编号");
        datas.add("检验依据（标准）");
        datas.add("检验项目");
        datas.add("检验结果");
        datas.add("出报告单位");
        datas.add("委托单位");
        datas.add("产品商标");
        datas.add("产品名称");
        datas.add("产品类别");
        datas.add("产品款号");
        datas.add("取样批号");
        datas.add("到期日期");
        datas.add("出报告日期");
        datas.add("出报告日期");
        initView();
        initListener();
        registerBack();
        // The "datatwo" extra is only set by the four-argument startA, so its presence picks which
        // request form to use.
        if (getIntent().hasExtra("datatwo")) {
            comparative_id = getIntent().getStringExtra("data");
            article_code = getIntent().getStringExtra("datatwo");
            HttpMethodUtil.comparative_details(this, comparative_id, article_code);
        } else {
            // Here "data" is a query fragment, and the user id is appended as an extra parameter
            // before the request is sent.
            HttpMethodUtil.comparative_details(this, getIntent().getStringExtra("data") + "&users_id=" + MyApplication.getInstance().getUserinfobean().getUser_id());
        }
        // Defaults to 0 when the extra is missing, and 0 takes the case that does nothing extra
        // once the report has loaded.
        type = getIntent().getIntExtra("datathree", 0);
    }

    public static void startA(Context context, String comparative_id, String article_code, int type) {
        Intent intent = new Intent(context, ReportCompareActivity.class);
        intent.putExtra("data", comparative_id);
        intent.putExtra("datatwo", article_code);
        intent.putExtra("datathree", type);
        context.startActivity(intent);
    }

    public static void startA(Context context, String url, int type) {
        Intent intent = new Intent(context, ReportCompareActivity.class);
        intent.putExtra("data", url);
        intent.putExtra("datathree", type);
        context.startActivity(intent);
    }

    private void initListener() {
        tv_fourteen.setOnClickListener(this);
    }

    private void initView() {
        lv_content = (ListView) findViewById(R.id.lv_content);
        tv_fourteen = (TextView) findViewById(R.id.tv_fourteen);
    }

    @Override
    public void backSuccessHttp(String result, int code) {
        super.backSuccessHttp(result, code);
        switch (code) {
            case HttpStaticApi.HTTP_COMPARATIVE_DETAILS:
                // Kept in a field so onClick can read its pdf list later.
                report = GsonUtil.GsonToBean(result, CompareReportBean.class);
                if (report.state == 1) {
                    datas2.add(report.number);
                    datas2.add(report.standard);
                    datas2.add(report.project);
                    datas2.add(report.result);
                    datas2.add(report.reporting_unit);
                    datas2.add(report.entrusting_unit);
                    datas2.add(report.product_trademark);
                    datas2.add(report.product_name);
                    datas2.add(report.type_name);
                    datas2.add(report.article_code);
                    datas2.add(report.sample_lot);
                    datas2.add(report.sample_date);
                    datas2.add(report.report_date);
                    adapter = new ReportDetailAdapter(this, datas, datas2);
                    lv_content.setAdapter(adapter);
                    // type 由启动方传入，决定提示内容与弹框
                    switch (type) {
                        case 0:
                                break;
                        case 1:
                            // report.type 2 gets the first title and note with a "view PDF" label,
                            // and type 1 gets the other title and puts the note itself on the
                            // label; any other value is treated like 2.
                            if (report.type == 2) {
                                dialogTitle = contents[0];
                                dialogContent = contents2[0];
                                tv_fourteen.setText("点击查看PDF");
                            } else if (report.type == 1) {
                                dialogTitle = contents[2];
                                dialogContent = contents2[1];
                                tv_fourteen.setText(dialogContent);
                            } else {
                                dialogTitle = contents[0];
                                dialogContent = contents2[0];
                                tv_fourteen.setText("点击查看PDF");
                            }
                            if (!TextUtils.isEmpty(dialogContent)) {
                                RemindDialog remindDialog = new RemindDialog(ReportCompareActivity.this, dialogTitle, dialogContent, "确定", R.style.MyAlertDialog);
                                // The title-and-note dialog appears only when report.type is not
                                // 2.
                                if (report.type != 2) {//未授权
                                    remindDialog.show();
                                }
                            }
                            // Any non-empty effectives text is shown in its own notice dialog.
                            if (!TextUtils.isEmpty(report.effectives)) {
                                new RemindDialog(ReportCompareActivity.this, "提示", report.effectives, "确定", R.style.MyAlertDialog).show();
                            }
                            // A missing or empty pdf list gets a notice dialog here, and onClick
                            // also refuses to open the viewer for it.
                            if (report.pdf == null || report.pdf.size() == 0) {
                                new RemindDialog(ReportCompareActivity.this, "提示", "检测机构尚未上传pdf ", "确定", R.style.MyAlertDialog).show();
                            }
                            break;
                            // Type 2 sets the label text as in case 1 but shows no dialogs.
                            case 2:
                                if (report.type == 2) {
                                    dialogContent = contents2[0];
                                    tv_fourteen.setText("点击查看PDF");
                                } else if (report.type == 1) {
                                    dialogContent = contents2[1];
                                    tv_fourteen.setText(dialogContent);
                                } else {
                                    dialogContent = contents2[0];
                                    tv_fourteen.setText("点击查看PDF");
                                }
                                break;
                    }
                } else {
                    ToastUtil.makeShortText(this, report.message);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_fourteen:
                // report stays null until a details reply arrives, so tapping before then shows
                // the empty-PDF toast.
                if (report == null || report.pdf == null || report.pdf.size() == 0) {
                    ToastUtil.makeShortText(ReportCompareActivity.this, "PDF检测报告为空");
                } else {
                    PdfTestReportActivity.startA(this, report.pdf);
                }
                break;
        }
    }
}
