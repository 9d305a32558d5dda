package com.obbero.worker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbero.http.AnsynHttpRequest;
import com.obbero.utils.AppManager;
import com.obbero.utils.DialogUtils;
import com.obbero.utils.LogUtil;

import java.util.Map;

@SuppressLint("NewApi")
public class BaseActivity extends FragmentActivity implements AnsynHttpRequest.ObserverCallBack {

	public MyApplication application;
	public Context ctx;
	public Map<String, String> map;
	/** 标题的左边显示文字*/
	protected final int TITLE_TYPE_TEXT = 0;
	/** 标题的左边显示图片*/
	protected final int TITLE_TYPE_IMG = 1;
	protected Dialog waitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (MyApplication) getApplicationContext();
		ctx = this;
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		dismissWaitDialog();
		// 只在真正结束时移出栈；因配置变化重建时finish会结束新的实例
		if (isFinishing()) AppManager.getAppManager().finishActivity(this);
		super.onDestroy();
	}

	/**
	 * 设置title，参数同BaseFragment.setTitle
	 */
	protected void setTitle(Object str_title, boolean showLeft, int leftType,
			Object leftStr, boolean showRight, int rightType,
			Object rightStr) {
		try {
			TextView tv_title = (TextView) findViewById(R.id.tv_title);
			TextView tv_title_left = (TextView) findViewById(R.id.tv_title_left);
			LinearLayout ll_title_left = (LinearLayout) findViewById(R.id.ll_title_left);
			ImageView iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
			TextView tv_title_right = (TextView) findViewById(R.id.tv_title_right);
			ImageView iv_title_right = (ImageView) findViewById(R.id.iv_title_right);
			LinearLayout ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right);

			// 设置标题
			if (str_title instanceof String) {
				if (!TextUtils.isEmpty((String) str_title)) {
					tv_title.setVisibility(View.VISIBLE);
					tv_title.setText((String) str_title);
				} else {
					tv_title.setVisibility(View.INVISIBLE);
				}
			} else if (str_title instanceof Integer) {
				if ((Integer) str_title > 0) {
					tv_title.setVisibility(View.VISIBLE);
					tv_title.setText((Integer) str_title);
				} else {
					tv_title.setVisibility(View.INVISIBLE);
				}
			}
			// 是否显示左按钮
			if (showLeft) {
				ll_title_left.setVisibility(View.VISIBLE);
				if (leftType == TITLE_TYPE_TEXT) {
					iv_title_left.setVisibility(View.GONE);
					tv_title_left.setVisibility(View.VISIBLE);
					if (leftStr instanceof String)
						tv_title_left.setText((String) leftStr);
					else if (leftStr instanceof Integer)
						tv_title_left.setText((Integer) leftStr);
				} else if (leftType == TITLE_TYPE_IMG) {
					iv_title_left.setVisibility(View.VISIBLE);
					tv_title_left.setVisibility(View.GONE);
					if (leftStr instanceof Integer)
						iv_title_left.setImageResource((Integer) leftStr);
				}
			} else {
				ll_title_left.setVisibility(View.INVISIBLE);
			}
			// 是否显示右按钮
			if (showRight) {
				ll_title_right.setVisibility(View.VISIBLE);
				if (rightType == TITLE_TYPE_TEXT) {
					iv_title_right.setVisibility(View.GONE);
					tv_title_right.setVisibility(View.VISIBLE);
					if (rightStr instanceof String)
						tv_title_right.setText((String) rightStr);
					else if (rightStr instanceof Integer)
						tv_title_right.setText((Integer) rightStr);
				} else if (rightType == TITLE_TYPE_IMG) {
					iv_title_right.setVisibility(View.VISIBLE);
					tv_title_right.setVisibility(View.GONE);
					if (rightStr instanceof Integer)
						iv_title_right.setImageResource((Integer) rightStr);
				}
			} else {
				ll_title_right.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 左按钮的监听，子类重写leftDoWhat方法
	 */
	protected void registerBack() {
		findViewById(R.id.ll_title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leftDoWhat();
			}
		});
	}

	/**
	 * 默认关闭页面
	 */
	protected void leftDoWhat() {
		finish();
	}

	/**
	 * 右按钮事件监听
	 */
	protected View rightDo() {
		View ll_title_right = findViewById(R.id.ll_title_right);
		ll_title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rightDoWhat();
			}
		});
		return ll_title_right;
	}

	protected void rightDoWhat() {
	}

	/**
	 * 显示等待框
	 */
	public void showWaitDialog() {
		if (!isFinishing()) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (waitDialog == null || !waitDialog.isShowing()) {
						waitDialog = DialogUtils.createLoadingDialog(BaseActivity.this, "努力加载中~~");
						waitDialog.show();
						LogUtil.i("waitDialong.......");
					}
				}
			});
		}
	}

	/**
	 * 隐藏等待框
	 */
	public void dismissWaitDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (waitDialog != null && waitDialog.isShowing()) {
					waitDialog.dismiss();
					waitDialog = null;
				}
			}
		});
	}

	public void openActivity(Class<?> activityName) {
		startActivity(new Intent(this, activityName));
	}

	@Override
	public void back(final String data, int responseCode, final int method) {
		switch (responseCode) {
			case 10000:// 成功
				MyApplication.handler.post(new Runnable() {
					@Override
					public void run() {
						backSuccessHttp(data, method);
					}
				});
				break;
			case 40001:// 出错
				MyApplication.handler.post(new Runnable() {
					@Override
					public void run() {
						backFailureHttp(data, method);
					}
				});
				break;
		}
	}

	public void backSuccessHttp(String data, int method) {
		dismissWaitDialog();
	}

	public void backFailureHttp(String data, int method) {
		dismissWaitDialog();
	}
}
