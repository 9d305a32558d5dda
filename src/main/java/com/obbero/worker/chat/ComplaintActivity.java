/*
 * Shows a radio group of six report reasons and sends the chosen one for the group named by the
 * "groupid" intent extra. On submit it shows a wait dialog and passes four values to
 * HttpMethodUtil.group_report: the checked button's trimmed text, the user id and token from the
 * application's UserInfoBean, and the group id. The reply returns through backSuccessHttp as
 * HTTP_GROUP_REPORT. On success the screen closes; otherwise the server's message is shown.
 */
package com.obbero.worker.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.ToastUtil;
import com.obbero.worker.BaseActivity;
import com.obbero.worker.R;
import com.obbero.worker.bean.JSONOneBean;
import com.obbero.worker.bean.UserInfoBean;

// <-- 投诉 -->
public class ComplaintActivity extends BaseActivity implements View.OnClickListener{
	private RadioGroup rg_check;
	private RadioButton checkboxone, checkboxtwo, checkboxthree, checkboxfour,
	checkboxfive, checkboxsix;
	private TextView tv_submit;
	private String groupid;
	private UserInfoBean userInfoBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first, because initView looks up its widgets and initlitener then
		// uses tv_submit.
		setContentView(R.layout.activity_complaint);
		initView();
		initdata();
		initlitener();
	}
	private void initView() {
		rg_check = (RadioGroup) findViewById(R.id.rg_check);
		checkboxone = (RadioButton) findViewById(R.id.checkboxone);
		checkboxtwo = (RadioButton) findViewById(R.id.checkboxtwo);
		checkboxthree = (RadioButton) findViewById(R.id.checkboxthree);
		checkboxfour = (RadioButton) findViewById(R.id.checkboxfour);
		checkboxfive = (RadioButton) findViewById(R.id.checkboxfive);
		checkboxsix = (RadioButton) findViewById(R.id.checkboxsix);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		this.groupid = getIntent().getStringExtra("groupid");
		this.userInfoBean = application.getUserinfobean();
		
	}
	private void initdata() {
		
	}
	
	private void initlitener() {
		tv_submit.setOnClickListener(this);
	}
	public void back(View view) {
		this.finish();
	}
	@Override
	public void backSuccessHttp(String data, int method) {
		// The wait dialog opened in onClick is dismissed before the reply is examined, whatever
		// the method code.
		dismissWaitDialog();
		super.backSuccessHttp(data, method);
		switch (method) {
		case HttpStaticApi.HTTP_GROUP_REPORT:
			JSONOneBean jsonOneBean = GsonUtil.GsonToBean(data, JSONOneBean.class);
			// A state of 1 counts as success; any other value shows the message returned with it
			// and leaves the screen open.
			if (1 == jsonOneBean.state) {
				ToastUtil.makeShortText(this, "举报成功！");
				this.finish();
			}else {
				ToastUtil.makeShortText(this, jsonOneBean.message);
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onClick(View v) {
		// The dialog appears before the id is checked; tv_submit is the only view given this
		// listener here.
		showWaitDialog();
		switch (v.getId()) {
		case R.id.tv_submit:
			String content = "";
			// With nothing checked, getCheckedRadioButtonId returns -1, no case matches, and the
			// report is sent with an empty content string.
			switch (rg_check.getCheckedRadioButtonId()) {
			case R.id.checkboxone:
				content = checkboxone.getText().toString().trim();
				break;
			case R.id.checkboxtwo:
				content = checkboxtwo.getText().toString().trim();
				break;
			case R.id.checkboxthree:
				content = checkboxthree.getText().toString().trim();
				break;
			case R.id.checkboxfour:
				content = checkboxfour.getText().toString().trim();
				break;
			case R.id.checkboxfive:
				content = checkboxfive.getText().toString().trim();
				break;
			case R.id.checkboxsix:
				content = checkboxsix.getText().toString().trim();
				break;
			default:
				break;
			}
			HttpMethodUtil.group_report(this, userInfoBean.getUser_id(), userInfoBean.getToken(), groupid, content);
			
			break;

		default:
			break;
		}
	}
}
