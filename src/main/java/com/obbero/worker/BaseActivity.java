/*
 * Base activity that registers each instance with AppManager on create and removes it only when it
 * is really finishing. It builds the shared title bar through BaseFragment and routes the title
 * buttons to overridable hooks. It keeps at most one loading dialog. It also receives asynchronous
 * HTTP replies: back() posts each success or failure to MyApplication's handler, which calls
 * backSuccessHttp or backFailureHttp. By default these only close the dialog, so subclasses that
 * override them should call super first.
 */
package com.obbero.worker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.obbero.http.AnsynHttpRequest;
import com.obbero.http.HttpStaticApi;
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
	protected static final int TITLE_TYPE_TEXT = BaseFragment.TITLE_TYPE_TEXT;
	/** 标题的左边显示图片*/
	protected static final int TITLE_TYPE_IMG = BaseFragment.TITLE_TYPE_IMG;
	protected Dialog waitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast only works when the manifest declares MyApplication as the application class.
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
		BaseFragment.setTitle(getWindow().getDecorView(), str_title, showLeft, leftType, leftStr, showRight, rightType, rightStr);
	}

	/**
	 * 左按钮的监听，子类重写leftDoWhat方法
	 */
	protected void registerBack() {
		// Needs ll_title_left in the current layout, so call it after setContentView; subclasses
		// change the action by overriding leftDoWhat, not by replacing this listener.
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
		// The view is returned so the caller can also change its visibility or content.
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
		// Checked before posting so that no dialog is built for an activity that is already
		// closing.
		if (!isFinishing()) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A request started while the dialog is up reuses it instead of stacking a
					// second dialog.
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
		// runOnUiThread runs the code at once when called on the UI thread, so the call from
		// onDestroy closes the dialog before super.onDestroy.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (waitDialog != null && waitDialog.isShowing()) {
					waitDialog.dismiss();
					// Cleared so that the next showWaitDialog builds a fresh dialog instead of
					// reusing a dismissed one.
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
		// Any other response code is ignored, and neither hook runs for it.
		switch (responseCode) {
			case HttpStaticApi.SUCCESS_HTTP:// 成功
				// The hooks run later through MyApplication.handler rather than inside this
				// callback; data and method are final so the runnables can capture them.
				MyApplication.handler.post(new Runnable() {
					@Override
					public void run() {
						backSuccessHttp(data, method);
					}
				});
				break;
			case HttpStaticApi.FAILURE_HTTP:// 出错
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
