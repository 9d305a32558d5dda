/*
 * Collects feedback text and submits it through HttpMethodUtil.feedback when the title bar's right
 * action runs. Empty text only shows a toast and sends nothing. The page closes only after a
 * feedback response with state 1. Any other state shows the server's message and keeps the text in
 * place for another try.
 */
package com.obbero.worker.mine;

import android.os.Bundle;
import android.widget.EditText;

import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;
import com.obbero.worker.BaseActivity;
import com.obbero.worker.R;
import com.obbero.worker.bean.DataBean;

/**
 * 意见反馈
 *
 */
public class FeedBackActivity extends BaseActivity {
    private EditText etFeedback = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_feedback);
        setTitle(R.string.feedback, true, TITLE_TYPE_IMG, R.drawable.back_left, true, TITLE_TYPE_TEXT,
                R.string.sumit);
        initView();
        registerBack();
        rightDo();
    }


    @Override
    protected void rightDoWhat() {
        super.rightDoWhat();
        String feedback = etFeedback.getText().toString();
        if (StringUtil.isEmpty(feedback)) {
            ToastUtil
                    .makeShortText(FeedBackActivity.this, "请输入反馈内容");
        } else {
            HttpMethodUtil.feedback(FeedBackActivity.this, feedback);
        }
    }


    private void initView() {
        etFeedback = (EditText) findViewById(R.id.et_feedback);
    }

    @Override
    public void backSuccessHttp(String result, int type) {
        super.backSuccessHttp(result, type);
        // Only feedback responses are handled here; other request codes go to the base class
        // alone.
        if (type == HttpStaticApi.HTTP_FEEDBACK) {
            DataBean db = GsonUtil.GsonToBean(result, DataBean.class);
            if (db.state == 1) {
                ToastUtil.makeShortText(FeedBackActivity.this, "反馈成功");
                // finish runs right after the toast, and the confirmation toast still shows once
                // the page has closed.
                finish();
            } else {
                ToastUtil.makeShortText(FeedBackActivity.this, db.message);
            }
        }
    }
}
