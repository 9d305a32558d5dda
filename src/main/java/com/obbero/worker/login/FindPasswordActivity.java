/*
 * Resets an account password through a two-step form: the user first passes a locally drawn
 * picture captcha to request an SMS code, then submits phone, SMS code and a repeated new
 * password. onClick checks the input and hands requests to HttpMethodUtil, whose replies come back
 * through backSuccessHttp, keyed by request number. A successful send-code reply starts the
 * 60-second TimeCount that locks the send button, and a successful reset closes the screen. The
 * captcha text in ivcode is shared by onCreate, the image refresh and the send-code check, so the
 * image on screen is always the one that must be matched.
 */
package com.obbero.worker.login;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.CodeUtils;
import com.obbero.utils.CommonFunc;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;
import com.obbero.worker.BaseActivity;
import com.obbero.worker.R;
import com.obbero.worker.bean.DataBean;

import java.util.HashMap;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {
    private Button                   btn_sure, bt_sendcode;
    private EditText                 et_username, et_code, et_password, et_password_sure, et_codeiv;
    private String                   phone, code, password;
    private TimeCount                timeCount;
    private ImageView                iv_code;
    private Bitmap                   bm;
    /**
     * Text of the captcha currently shown in iv_code; it is compared case-insensitively with
     * et_codeiv before an SMS code may be requested.
     */
    private String                   ivcode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_findpassword);
        setTitle(R.string.findpassword, true, TITLE_TYPE_IMG, R.drawable.back_left, true, TITLE_TYPE_TEXT, R.string.kong);
        initViews();
        initListener();
        initData();
        registerBack();
        // The captcha is drawn after initViews so that iv_code exists; the same string is kept in
        // ivcode so the later check matches the visible image.
        ivcode = CodeUtils.getInstance().createCode();
        bm = CodeUtils.getInstance().createBitmap(ivcode);
        iv_code.setImageBitmap(bm);
    }

    private void initListener() {
        btn_sure.setOnClickListener(this);
        bt_sendcode.setOnClickListener(this);
        iv_code.setOnClickListener(this);
    }

    private void initData() {
        // 60000 ms in total with a tick every 1000 ms; the timer only starts after the server
        // confirms that the code was sent.
        timeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象
    }

    private void initViews() {
        bt_sendcode = (Button) findViewById(R.id.bt_sendcode);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        iv_code = (ImageView) findViewById(R.id.iv_code);
        et_username = (EditText) findViewById(R.id.et_username);
        et_code = (EditText) findViewById(R.id.et_code);
        et_password = (EditText) findViewById(R.id.et_password);
        et_password_sure = (EditText) findViewById(R.id.et_password_sure);
        et_codeiv = (EditText) findViewById(R.id.et_codeiv);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from touching bt_sendcode after the activity is gone.
        timeCount.cancel();
    }

    /**
     * Countdown that disables the send-code button while it runs, then re-enables it and relabels
     * it as resend in onFinish.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            bt_sendcode.setText("重新发送");
            bt_sendcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Clickability is reset on every tick rather than once at start, so the button stays
            // disabled for the whole countdown.
            bt_sendcode.setClickable(false);
            // Integer division drops the fraction, e.g. 59400 ms shows as 59.
            bt_sendcode.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_code:
                // Tapping the image replaces both the stored text and the bitmap, so a captcha
                // typed for the old image no longer matches.
                ivcode = CodeUtils.getInstance().createCode();
                bm = CodeUtils.getInstance().createBitmap(ivcode);
                iv_code.setImageBitmap(bm);
                break;
            case R.id.btn_sure:
                // Concatenating with "" turns each Editable into a String before validation.
                code = "" + et_code.getText();
                password = "" + et_password.getText();
                phone = "" + et_username.getText();
                String pass = "" + et_password_sure.getText();
                // The checks run in order and stop at the first failure, each with its own toast:
                // phone format, SMS code present, password present, at least 6 characters, then
                // both password entries equal.
                if (StringUtil.isEmpty(phone) || !CommonFunc.isMobileNO(phone)) {
                    ToastUtil.makeShortText(FindPasswordActivity.this, "手机号格式不对");
                    return;
                }
                if (StringUtil.isEmpty(code)) {
                    ToastUtil.makeShortText(FindPasswordActivity.this, "请输入验证码");
                    return;
                }

                if (StringUtil.isEmpty(password)) {
                    ToastUtil.makeShortText(FindPasswordActivity.this, "请输入密码");
                    return;
                }

                // The length counts characters, so "12345" is rejected and "123456" passes.
                if (password.length() < 6) {
                    ToastUtil.makeShortText(FindPasswordActivity.this, "密码不能少于6位");
                    return;
                }

                if (!password.equals(pass)) {
                    ToastUtil.makeShortText(FindPasswordActivity.this, "两次密码不一致，请重新输入");
                    return;
                }

                showWaitDialog();
                // The request map is rebuilt on each submit; the same password fills both pwd and
                // qrpwd because its equality with the confirmation entry was already checked
                // above.
                map = new HashMap<String, String>();
                map.put("phone", phone);
                map.put("code", code);
                map.put("pwd", password);
                map.put("qrpwd", password);
                HttpMethodUtil.forgetPassword(FindPasswordActivity.this, map);
                break;
            case R.id.bt_sendcode:
                phone = "" + et_username.getText();
                String codeiv = "" + et_codeiv.getText();
                // Sending a code needs only a valid phone number and a matching captcha, not the
                // password fields.
                if (StringUtil.isEmpty(phone) || !CommonFunc.isMobileNO(phone)) {
                    ToastUtil.makeShortText(FindPasswordActivity.this, "请输入手机号");
                    return;
                }
                // Both sides are lower-cased, so "aB3k" typed against "AB3K" passes.
                if (!codeiv.toLowerCase().equals(ivcode.toLowerCase())) {
                    ToastUtil.makeShortText(FindPasswordActivity.this, "输入的图片内容不正确");
                    return;
                }
                showWaitDialog();
                // The reply arrives in backSuccessHttp under HTTP_SENDCODE.
                HttpMethodUtil.sendCode(FindPasswordActivity.this, phone, "2");
                break;
        }

    }

    @Override
    public void backSuccessHttp(String resultJson, int requestN) {
        super.backSuccessHttp(resultJson, requestN);
        DataBean db = null;
        switch (requestN) {
            case HttpStaticApi.HTTP_FORGETPASSWORD:
                db = GsonUtil.GsonToBean(resultJson, DataBean.class);
                if (db.state == 1) {
                    finish();
                } else {
                    ToastUtil.makeShortText(FindPasswordActivity.this, db.message);
                }
                break;
            case HttpStaticApi.HTTP_SENDCODE:
                db = GsonUtil.GsonToBean(resultJson, DataBean.class);
                if (db.state == 1) {
                    // The countdown starts only here, so a failed send leaves the button clickable
                    // for another try.
                    timeCount.start();
                    ToastUtil.makeShortText(FindPasswordActivity.this, "已发送");
                } else {
                    ToastUtil.makeShortText(FindPasswordActivity.this, db.message);
                }
                break;
        }

    }

}
