/*
 * Shows the installed version name on the about-us page and lets a long press copy the text of
 * tv_weixincode. The views are looked up first in onCreate because initData and initListener both
 * use them.
 */
package com.obbero.worker.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obbero.utils.MyAutoUpdate;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;
import com.obbero.worker.BaseActivity;
import com.obbero.worker.R;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

	private TextView tv_versionname, tv_weixincode, tv_content;
	private String versionname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_aboutus);
		setTitle(R.string.aboutus, true, TITLE_TYPE_IMG, R.drawable.back_left, true, TITLE_TYPE_TEXT,
				R.string.kong);
		initView();
		initData();
		initListener();
		registerBack();
	}

	private void initListener() {
		/**
		 * 长按复制微信号
		 */
		tv_weixincode.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so no ordinary click is dispatched after
				// the copy and the toast.
				StringUtil.copy(tv_weixincode.getText() + "", AboutUsActivity.this);
				ToastUtil.makeShortText(AboutUsActivity.this, "复制成功");
				return true;
			}
		});
	}

	private void initData() {
		// The version name comes from MyAutoUpdate.getCurrentVersion; for a name of 1.2.0 the
		// label reads 版本号:v1.2.0.
		versionname = MyAutoUpdate.getCurrentVersion(this).versionName;
		tv_versionname.setText("版本号:v" + versionname);

	}

	private void initView() {
		tv_versionname = (TextView) findViewById(R.id.tv_versionname);
		tv_weixincode = (TextView) findViewById(R.id.tv_weixincode);
		tv_content = (TextView) findViewById(R.id.tv_content);
	}

}
