/*
 * Shows a toast with the given text for a short or long time; each call creates and shows a new
 * Toast.
 */
package com.obbero.utils;

import android.content.Context;
import android.widget.Toast;

/** Toast 工具类 */
public class ToastUtil {

	public static void makeShortText(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void makeLongText(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
