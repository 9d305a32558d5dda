// Stand-in for the JPush SDK (not served): start-up and the device's push alias. The alias is kept in
// the SharedPreferences file PREFS_NAME under KEY_ALIAS; an invalid alias is refused (logged, not kept).
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
	public static final String PREFS_NAME = "jpush_interface";
	public static final String KEY_ALIAS = "alias";
	private static final String TAG = "JPush";
	private static boolean debug;
	private static Context appContext;

	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	public static void init(Context context) {
		appContext = context.getApplicationContext();
		if (debug)
			Log.d(TAG, "init, alias=" + appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_ALIAS, null));
	}

	/** 别名：1~40 字节的字母、数字、汉字和 _@!#$&*+=.| */
	public static void setAlias(Context context, String alias) {
		if (!ready(context))
			return;
		if (alias == null || alias.isEmpty() || alias.getBytes(java.nio.charset.StandardCharsets.UTF_8).length > 40
				|| !alias.matches("[0-9A-Za-z_@!#$&*+=.|\\u4e00-\\u9fa5]+")) {
			Log.e(TAG, "invalid alias: " + alias);
			return;
		}
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_ALIAS, alias).apply();
		if (debug)
			Log.d(TAG, "alias set: " + alias);
	}

	public static void deleteAlias(Context context) {
		if (!ready(context))
			return;
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().remove(KEY_ALIAS).apply();
		if (debug)
			Log.d(TAG, "alias deleted");
	}

	private static boolean ready(Context context) {
		if (appContext == null || context == null)
			Log.e(TAG, "JPushInterface.init was not called");
		return appContext != null && context != null;
	}
}
