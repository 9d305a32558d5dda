/*
 * Signs a user in with a phone number and password, and links to password recovery and
 * registration. onClick validates the input locally before calling HttpMethodUtil.doLogin. The
 * reply arrives in backSuccessHttp, which on success copies the returned profile into the
 * application's user bean, sets the push alias, then closes this screen and opens MainActivity.
 * The static instance field refers to the live activity from the end of onCreate until onDestroy
 * clears it.
 */
package com.obbero.worker.login;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.CommonFunc;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;
import com.obbero.worker.BaseActivity;
import com.obbero.worker.MainActivity;
import com.obbero.worker.R;
import com.obbero.worker.bean.DataBean;
import com.obbero.worker.bean.FriendListBean;
import com.obbero.worker.jpush.JPushUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static reference assigned at the end of onCreate and reset to null in onDestroy.
     */
    public static LoginActivity instance = null;
    private TextView        tv_forgetpassword;
    private Button          btn_login;
    private EditText        et_inputpassword, et_username;
    private String          username,       password;
    private DataBean db;
    private AlertDialog dg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_login);
        // The right title slot carries the register label; rightDoWhat opens RegisterActivity when
        // it is tapped.
        setTitle(R.string.login, true, TITLE_TYPE_IMG, R.drawable.back_left,true, TITLE_TYPE_TEXT, R.string.register);
        initViews();
        initData();
        initListener();
        registerBack();
        rightDo();
        instance = this;
    }

    private void initListener() {
        tv_forgetpassword.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }

    @Override
    protected void rightDoWhat() {
        super.rightDoWhat();
        openActivity(RegisterActivity.class);
    }

    private void initData() {

    }

    private void initViews() {
        tv_forgetpassword = (TextView) findViewById(R.id.tv_forgetpassword);
        btn_login = (Button) findViewById(R.id.btn_login);
        et_inputpassword = (EditText) findViewById(R.id.et_inputpassword);
        et_username = (EditText) findViewById(R.id.et_username);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.btn_login:
                username = "" + et_username.getText();
                password = "" + et_inputpassword.getText();
                // Same order as on the reset screen: phone format, non-empty password, then at
                // least 6 characters; the first failure shows a toast and stops.
                if (StringUtil.isEmpty(username) || !CommonFunc.isMobileNO(username)) {
                    ToastUtil.makeShortText(LoginActivity.this, "手机号格式不对，请重新输入");
                    return;
                }

                if (StringUtil.isEmpty(password)) {
                    ToastUtil.makeShortText(LoginActivity.this, "请输入密码");
                    return;
                }
                if (password.length() < 6) {
                    ToastUtil.makeShortText(LoginActivity.this, "密码不能小于6位");
                    return;
                }
                showWaitDialog();
                HttpMethodUtil.doLogin(LoginActivity.this, username, password);
                break;
            case R.id.tv_forgetpassword:
                openActivity(FindPasswordActivity.class);
                break;
        }
    }

    @Override
    public void backSuccessHttp(String resultJson, int requestN) {
        super.backSuccessHttp(resultJson, requestN);
        switch (requestN) {
            case HttpStaticApi.HTTP_DOLOGIN:
                // db is a field, so the last login reply stays reachable after this method
                // returns.
                db = GsonUtil.GsonToBean(resultJson, DataBean.class);
                if (db.state == 1) {
                    // All profile fields are stored before the login flag is set to true further
                    // down.
                    application.getUserinfobean().setUser_id(db.user_id);
                    application.getUserinfobean().setToken(db.token);
                    application.getUserinfobean().setNickname(db.name);
                    application.getUserinfobean().setMobilePhone(db.phone);
                    application.getUserinfobean().setUserlogo(db.logo);
                    // The raw gender value is mapped through StringUtil.getSex before it is
                    // stored.
                    application.getUserinfobean().setSex(StringUtil.getSex(db.gender));
                    application.getUserinfobean().setIsPerfectinfo(db.isall);
                    application.getUserinfobean().setLogin(true);
                    // The push alias is set only after the user id and token have been stored.
                    JPushUtils.setBieMing();
                    // Finishing before opening MainActivity keeps the login screen off the back
                    // stack.
                    LoginActivity.this.finish();
                    openActivity(MainActivity.class);
                } else {
                    ToastUtil.makeShortText(LoginActivity.this, db.message);
                }
                break;
            case HttpStaticApi.HTTP_FRIENDLIST:
                // A friend-list reply produces a toast only when it fails or comes back empty.
                FriendListBean fb = GsonUtil.GsonToBean(resultJson, FriendListBean.class);
                if (fb.state == 1) {
                    if (fb.list != null && fb.list.size() > 0) {
                        for (int i = 0; i < fb.list.size(); i++) {
                        }
                    } else {
                        ToastUtil.makeShortText(LoginActivity.this, "没有更多数据");
                    }

                } else {
                    ToastUtil.makeShortText(LoginActivity.this, fb.message);
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field stops the static reference from holding this destroyed activity.
        instance = null;
    }

}
