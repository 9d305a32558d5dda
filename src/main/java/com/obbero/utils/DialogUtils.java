/*
 * Builds dialogs and forwards button and item taps to the DoWhat or DoWhatAndSelected callbacks.
 * Every builder returns the dialog without showing it, so the caller must call show(). The loading
 * dialog's layout is built in code; the others use AlertDialog.Builder with fixed 提示, 确定 and 取消
 * labels.
 */
package com.obbero.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obbero.worker.R;

/** 对话框工具类 */
public class DialogUtils {

	/** 按钮/条目回调：getDialogOne 确定为1、取消为0；列表为条目下标 */
	public interface DoWhat {
		void doWhat(int position);
	}

	/** 单选回调：doselected 为选中的条目，doWhat 确定为1、取消为0 */
	public interface DoWhatAndSelected {
		void doWhat(int position);

		void doselected(int position);
	}

	/** 加载中对话框：转圈加提示文字 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		// 16dp padding is used around the content and between the spinner and the text.
		int pad = Utils.dip2px(context, 16);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		// A translucent black background (alpha 0xCC).
		layout.setBackgroundColor(0xCC000000);
		layout.addView(new ProgressBar(context));
		TextView tv = new TextView(context);
		tv.setPadding(pad, 0, 0, 0);
		tv.setTextColor(Color.WHITE);
		tv.setText(msg);
		layout.addView(tv);
		Dialog dialog = new Dialog(context, R.style.MyAlertDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		// The back key closes it, but a tap outside does not.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/** 提示对话框：确定 doWhat(1)，取消 doWhat(0) */
	public static AlertDialog getDialogOne(Context context, final DoWhat doWhat, String msg) {
		return new AlertDialog.Builder(context).setTitle("提示").setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doWhat.doWhat(1);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doWhat.doWhat(0);
					}
				}).create();
	}

	/** 单选对话框：点条目 doselected(下标)，确定 doWhat(1)，取消 doWhat(0) */
	public static AlertDialog getDialogTwo(Context context, final DoWhatAndSelected doWhat, String title,
			String[] items, int icon) {
		return new AlertDialog.Builder(context).setTitle(title).setIcon(icon)
				.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doWhat.doselected(which);
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The confirm button does not pass the selection; callers keep the last
						// value from doselected.
						doWhat.doWhat(1);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doWhat.doWhat(0);
					}
				}).create();
	}

	/** 列表对话框：点条目 doWhat(下标) */
	public static AlertDialog getDialogFour(Context context, final DoWhat doWhat, String title,
			String[] items, int icon) {
		return new AlertDialog.Builder(context).setTitle(title).setIcon(icon)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doWhat.doWhat(which);
					}
				}).create();
	}

	/** 带标题的确认对话框：只有点确定才 doWhat(1)，取消只关闭 */
	public static AlertDialog getDialogFour(Context context, final DoWhat doWhat, String title, String msg) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doWhat.doWhat(1);
					}
				}).setNegativeButton("取消", null).create();
	}
}
