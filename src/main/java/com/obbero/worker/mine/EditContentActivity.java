/*
 * Edits one text value for a caller that starts this page for a result. The "data" extra becomes
 * the label shown in tv_title and tv_name, and "datatwo" pre-fills the input. Confirming returns
 * the edited text under "data" with RESULT_OK. The views are looked up before initData because
 * initData writes to them.
 */
package com.obbero.worker.mine;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;
import com.obbero.worker.BaseActivity;
import com.obbero.worker.R;

/**
 * 修改资料编辑
 *
 */
public class EditContentActivity extends BaseActivity {
    // 数据传递
    private Intent bigIntent;
    // 全部控件定义
    private EditText et_value;
    private TextView tv_name;
    private TextView tv_title;

    private String value;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_editcontent);
        setTitle(R.string.login, true, TITLE_TYPE_IMG, R.drawable.back_left, true, TITLE_TYPE_TEXT,
                R.string.sure);
        initViews();
        initData();
        initListener();
        registerBack();
        rightDo();
    }

    private void initData() {
        bigIntent = getIntent();
        // Either extra may be absent, and the matching views then keep their layout text.
        if (bigIntent.hasExtra("data")) {
            title = bigIntent.getStringExtra("data");
            tv_title.setText(title);
            tv_name.setText(title);
        }
        if (bigIntent.hasExtra("datatwo")) {
            value = bigIntent.getStringExtra("datatwo");
            et_value.setText(value);
        }


    }

    @Override
    protected void rightDoWhat() {
        super.rightDoWhat();
        value = et_value.getText() + "";
        // Empty input keeps the page open with a toast and sets no result, so this attempt gives
        // the caller no RESULT_OK.
        if (StringUtil.isEmpty(value)) {
            ToastUtil.makeShortText(EditContentActivity.this, "请输入内容");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("data", value);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initListener() {

    }


    private void initViews() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        et_value = (EditText) findViewById(R.id.et_value);
        tv_title= (TextView) findViewById(R.id.tv_title);
    }

}
