/*
 * Dims or restores the host activity's window by setting its alpha. Contexts that are not
 * activities are ignored.
 */
package com.obbero.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class DisplayUtil {

	/** 设置窗口背景透明度，1f为不透明（弹窗时变暗，关闭时恢复） */
	public static void backgroundAlpha(Context context, float alpha) {
		if (!(context instanceof Activity)) {
			return;
		}
		WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
		// Values run from 0f (transparent) to 1f (opaque). The attributes must be set back on the
		// window to take effect.
		lp.alpha = alpha;
		((Activity) context).getWindow().setAttributes(lp);
	}
}
