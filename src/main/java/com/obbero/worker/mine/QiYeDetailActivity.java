/*
 * Shows one enterprise certification record. startA passes a key in the "data" extra, and onCreate
 * sends it to comparative_details. The JSONOneBean reply fills five text fields and two images.
 * initView must run before the request because the reply branch writes straight into those views.
 */
package com.obbero.worker.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;
import com.obbero.worker.BaseActivity;
import com.obbero.worker.MyApplication;
import com.obbero.worker.R;
import com.obbero.worker.bean.JSONOneBean;
import com.nostra13.universalimageloader.core.ImageLoader;

public class QiYeDetailActivity extends BaseActivity {

	private TextView tv_qy_name, tv_qy_code, tv_qy_xycode, tv_qy_other,
			tv_end_time;
	private ImageView iv_qymp, iv_download;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_qiyedetail);
		setTitle(R.string.qyrz, true, TITLE_TYPE_IMG, R.drawable.back_left, true, TITLE_TYPE_TEXT,
				R.string.kong);

		initView();
		initData();
		initListener();
		registerBack();
		// The value is passed to the request as read; if the screen was opened without startA it
		// is null.
		url = getIntent().getStringExtra("data");
		HttpMethodUtil.comparative_details(QiYeDetailActivity.this,url);
	}

	private void initView() {

		tv_qy_name = (TextView) findViewById(R.id.tv_qy_name);
		tv_qy_code = (TextView) findViewById(R.id.tv_qy_code);
		tv_qy_xycode = (TextView) findViewById(R.id.tv_qy_xycode);
		tv_qy_other = (TextView) findViewById(R.id.tv_qy_other);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		iv_qymp = (ImageView) findViewById(R.id.iv_qymp);
		iv_download = (ImageView) findViewById(R.id.iv_download);
	}

	/**
	 * Puts the URL under the "data" key that onCreate reads back, so callers do not build the
	 * Intent themselves.
	 */
	public static void startA(Context context,String url){
		Intent intent = new Intent(context, QiYeDetailActivity.class);
		intent.putExtra("data", url);
		context.startActivity(intent);
	}
	
	@Override
	public void backSuccessHttp(String json, int cmdId) {
		super.backSuccessHttp(json, cmdId);
		
		switch (cmdId) {
		case HttpStaticApi.HTTP_COMPARATIVE_DETAILS:
			JSONOneBean bean = GsonUtil.GsonToBean(json, JSONOneBean.class);
			if (bean.state == 1) {
				tv_qy_name.setText("企业名称：" + bean.name);
				tv_qy_code.setText("统一社会信用代码：" + bean.lm_code);
				tv_qy_xycode.setText("企业代码：" + bean.lm_inner_code);
				tv_qy_other.setText("允许劳动防护用品追踪溯源部类：" + bean.fend);
				// If addtime contains a space, only the text before the first space is shown,
				// which drops the time-of-day part. A missing or empty addtime shows a fixed
				// far-future year instead.
				if (!StringUtil.isEmpty(bean.addtime)) {
					if(bean.addtime.contains(" ")){
						tv_end_time.setText("证书有效期至" + bean.addtime.split(" ")[0] + "截止");
					}else{
						tv_end_time.setText("证书有效期至" + bean.addtime + "截止");
					}
				} else {
					tv_end_time.setText("证书有效期至" + "2099截止");
				}
				// The bean's code and android fields are image URLs, loaded into iv_qymp and
				// iv_download with the shared MyApplication.options.
				ImageLoader.getInstance().displayImage(bean.code, iv_qymp, MyApplication.options);
				ImageLoader.getInstance().displayImage(bean.android, iv_download, MyApplication.options);
				
			} else {
				ToastUtil.makeShortText(this, bean.message);
			}
			break;

		default:
			break;
		}
		
	}

	private void initData() {

	}

	private void initListener() {

	}
}
