/*
 * Logs under the tag "worker". String.valueOf turns a null message into "null" rather than passing
 * null to Log.
 */
package com.obbero.utils;

import android.util.Log;

/** 日志 */
public class LogUtil {
	private static final String TAG = "worker";

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
