/*
 * Registers a phone-number account in two server calls: first an SMS code request, then the
 * registration itself. The SMS request is gated by a captcha image that is generated and checked
 * on the device. Both replies arrive in backSuccessHttp and are told apart by tag. A successful
 * SMS reply starts a 60-second countdown that locks the send button. A successful registration
 * stores the session in the application's user bean and shows a dialog that leads either to
 * MainActivity or to PersonInfoActivity. A static instance lets other screens close this one.
 */
package com.obbero.worker.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.CodeUtils;
import com.obbero.utils.CommonFunc;
import com.obbero.utils.DialogUtils;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;
import com.obbero.worker.BaseActivity;
import com.obbero.worker.MainActivity;
import com.obbero.worker.R;
import com.obbero.worker.WebActivity;
import com.obbero.worker.bean.DataBean;
import com.obbero.worker.jpush.JPushUtils;

import java.util.HashMap;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_username;
    private EditText et_password;
    private EditText et_code;
    private EditText et_codeiv;
    private EditText et_password_sure;
    private TextView tv_xieyi;
    private boolean progressShow;
    private TimeCount timeCount;
    private Button btn_sure;
    private Button bt_sendcode;
    private ImageView iv_code;
    /**
     * Text of the captcha currently drawn in iv_code; it is compared against the user's entry
     * before an SMS code is sent.
     */
    private String ivcode = "";
    private Bitmap bm;
    /**
     * Set in onCreate and cleared in onDestroy, so other screens can close this activity through
     * AppManager while it exists.
     */
    public static RegisterActivity instance;
    private DataBean db;
    private AlertDialog dialog;
    private String phone,password,code;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_register);
        setTitle(R.string.register, true, TITLE_TYPE_IMG, R.drawable.back_left, true, TITLE_TYPE_TEXT, R.string.kong);
        initViews();
        initListener();
        initData();
        registerBack();
        instance = this;
        // Generates the first captcha; tapping the image replaces both the text and the bitmap.
        ivcode = CodeUtils.getInstance().createCode();
        bm = CodeUtils.getInstance().createBitmap(ivcode);
        iv_code.setImageBitmap(bm);
    }

    private void initListener() {
        tv_xieyi.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        bt_sendcode.setOnClickListener(this);
        iv_code.setOnClickListener(this);
    }

    private void initData() {
        // Counts down 60000 ms in 1000 ms steps, so the send button shows whole seconds remaining.
        timeCount = new TimeCount(60000, 1000);
        dialog = DialogUtils.getDialogOne(this, new DialogUtils.DoWhat() {
            @Override
            public void doWhat(int position) {
                // Position 0 skips straight to MainActivity and position 1 opens the profile
                // screen; either way this screen finishes.
                if (position == 0){
                    dialog.cancel();
                    openActivity(MainActivity.class);
                    finish();
                } else if (position == 1){
                    openActivity(PersonInfoActivity.class);
                    finish();
                }
            }
        },"完善信息后可使用更多功能哦~");
    }

    private void initViews() {
        bt_sendcode = (Button) findViewById(R.id.bt_sendcode);
        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        iv_code = (ImageView) findViewById(R.id.iv_code);
        et_username = (EditText) findViewById(R.id.et_username);
        et_code = (EditText) findViewById(R.id.et_code);
        et_password = (EditText) findViewById(R.id.et_password);
        et_codeiv = (EditText) findViewById(R.id.et_codeiv);
        et_password_sure = (EditText) findViewById(R.id.et_password_sure);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_code:
                ivcode = CodeUtils.getInstance().createCode();
                bm = CodeUtils.getInstance().createBitmap(ivcode);
                iv_code.setImageBitmap(bm);
                break;
            case R.id.bt_sendcode:
                phone = et_username.getText() + "";
                String codepic = et_codeiv.getText() + "";
                if (StringUtil.isEmpty(phone) || !CommonFunc.isMobileNO(phone)) {
                    ToastUtil.makeShortText(this, "请输入手机号");
                    return;
                }
                // Case-insensitive comparison, so an entry of "ab3d" matches a captcha of "AB3D".
                if (!codepic.toLowerCase().equals(ivcode.toLowerCase())) {
                    ToastUtil.makeShortText(this, "输入的图片内容不正确");
                    return;
                }
                showWaitDialog();
                // Requests an SMS code of type "1"; the reply comes back in backSuccessHttp under
                // HTTP_SENDCODE.
                HttpMethodUtil.sendCode(this, phone, "1");
                break;
            case R.id.btn_sure:
                code=et_code.getText()+"";
                password=et_password.getText()+"";
                phone = et_username.getText() + "";
                String password_sure = et_password_sure.getText()+"";
                if(StringUtil.isEmpty(phone)|| !CommonFunc.isMobileNO(phone)){
                    ToastUtil.makeShortText(this, "手机号格式不对");
                    return;
                }
                if(StringUtil.isEmpty(code)){
                    ToastUtil.makeShortText(this, "请输入验证码");
                    return;
                }
                if(StringUtil.isEmpty(password)){
                    ToastUtil.makeShortText(this, "请输入密码");
                    return;
                }
                // A password of five characters, for example "12345", is rejected here.
                if(password.length()<6){
                    ToastUtil.makeShortText(this, "密码不能少于6位");
                    return;
                }
                if(!password.equals(password_sure)){
                    ToastUtil.makeShortText(this, "两次密码不一致，请重新输入");
                    return;
                }
                map = new HashMap<>();
                map.put("phone", phone);
                map.put("pwd", password);
                map.put("code", code);
                // Both the password and its confirmation are sent, even though they were just
                // checked to be equal.
                map.put("qrpwd", password_sure);
                showWaitDialog();
                HttpMethodUtil.register(this,map);
                break;
            case R.id.tv_xieyi:
                Intent xieyi = new Intent(this, WebActivity.class);
                xieyi.putExtra("data","最终用户许可协议");
                xieyi.putExtra("url","http://app.example/index.php?r=default/login/userAgreement");
                startActivity(xieyi);
                break;
        }
    }

    @Override
    public void backSuccessHttp(String result, int tag) {
        super.backSuccessHttp(result, tag);
        switch (tag) {
            // register
            case HttpStaticApi.HTTP_REGISTER:
                // The reply is parsed as a DataBean; state 1 means success and anything else shows
                // the server's message.
                db = GsonUtil.GsonToBean(result,DataBean.class);
                if (db.state==1){
                    application.getUserinfobean().setUser_id(db.user_id);
                    application.getUserinfobean().setToken(db.token);
                    application.getUserinfobean().setNickname(db.name);
                    application.getUserinfobean().setMobilePhone(db.phone);
                    // The login flag is set only after the id, token, nickname and phone are
                    // stored, and JPushUtils.setBieMing runs after that.
                    application.getUserinfobean().setLogin(true);
                    JPushUtils.setBieMing();
                    // Shows the choice between finishing now and completing the profile.
                    dialog.show();
                } else {
                    ToastUtil.makeShortText(this,db.message);
                }
                break;
            // send verification code
            case HttpStaticApi.HTTP_SENDCODE:
                db = GsonUtil.GsonToBean(result,DataBean.class);
                if (db.state == 1){
                    // The countdown starts only after the server accepts the SMS request, so a
                    // rejected request leaves the button usable.
                    timeCount.start();
                    ToastUtil.makeShortText(this,"已发送");
                } else {
                    ToastUtil.makeShortText(this,db.message);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so its callbacks no longer touch the button after the screen is gone.
        timeCount.cancel();
        bm = null;
        instance = null;
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            bt_sendcode.setText("重新发送");
            // Makes the button usable again for a new code request.
            bt_sendcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            bt_sendcode.setClickable(false);
            // For example, 42000 ms left shows as "42秒".
            bt_sendcode.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
