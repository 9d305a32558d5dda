/*
 * Lets the user change the login password: onClick reads the three fields, checks them in order
 * and stops at the first failure with a toast, then sends the old, new and confirmation values
 * through HttpMethodUtil.updatePwd. The server's answer comes back in backSuccessHttp. On success
 * it logs the user out, clears stored user data and the push alias, closes the open activities and
 * opens the login screen.
 */
package com.obbero.worker.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.AppManager;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;
import com.obbero.worker.BaseActivity;
import com.obbero.worker.R;
import com.obbero.worker.bean.DataBean;
import com.obbero.worker.jpush.JPushUtils;
import com.obbero.worker.login.LoginActivity;

/**
 * 修改密码
 *
 */
public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener {
	private Button btn_sure;
	private EditText et_oldpassword;
	private EditText et_password;
	private EditText et_password_sure;

	private String oldpassword;
	private String surepassword;
	private String password;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_updatepassword);
		setTitle(R.string.updatepassword, true, TITLE_TYPE_IMG,R.drawable.back_left, true, TITLE_TYPE_TEXT, R.string.kong);
		initViews();
		initListener();
		initData();
		registerBack();
	}
	
	private void initListener() {
		btn_sure.setOnClickListener(this);
	}
	
	private void initViews() {
		btn_sure = (Button) findViewById(R.id.btn_sure);
		et_oldpassword=(EditText) findViewById(R.id.et_oldpassword);
		et_password=(EditText) findViewById(R.id.et_password);
		et_password_sure=(EditText) findViewById(R.id.et_password_sure);
	}
	
	private void initData() {
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure:
			// Appending an empty string turns each Editable into a String, so the checks below
			// work on plain text; any whitespace is kept as typed.
			oldpassword=et_oldpassword.getText()+"";
			password=et_password.getText()+"";
			surepassword=et_password_sure.getText()+"";
			if (StringUtil.isEmpty(oldpassword)) {
				ToastUtil.makeShortText(this, "原密码不能为空");
				return;
			}
			if (StringUtil.isEmpty(password)) {
				ToastUtil.makeShortText(this, "请输入密码");
				return;
			}
			// Length is checked only for the new password: "abc12" (5 characters) is rejected and
			// "abc123" (6) passes.
			if (password.length()<6) {
				ToastUtil.makeShortText(this, "密码不能少于6位");
				return;
			}
			if (!password.equals(surepassword)) {
				ToastUtil.makeShortText(this, "两次密码不一致，请重新输入");
				return;
			}
			HttpMethodUtil.updatePwd(this,oldpassword,password,surepassword);
			break;
		}
	}
	
	@Override
	public void backSuccessHttp(String back, int method) {
		super.backSuccessHttp(back, method);
		if (method == HttpStaticApi.HTTP_UPDATEPWD) {
			DataBean data = GsonUtil.GsonToBean(back, DataBean.class);
			// A state of 1 means success; any other value shows the server's message and leaves
			// the user logged in.
			if (data.state == 1) {
				application.getUserinfobean().setLogin(false);
				application.getUserinfobean().clearUserInfo(this);
				JPushUtils.clearBieMing();
				application.getUserinfobean().setFirstOpenApp(false);
				// The session is cleared first, and only then are the activities closed and the
				// login screen started, so the user has to sign in again with the new password.
				AppManager.getAppManager().finishAllActivityAndExit();
				openActivity(LoginActivity.class);
			}else {
				ToastUtil.makeShortText(this, data.message);
			}
		}
	}

}
