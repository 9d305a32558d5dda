/*
 * Static helpers for text shown in the UI and for addresses handed to ImageLoader or a WebView.
 * Blank input is handled first in most methods and short-circuits to an empty or unchanged result.
 * getPicUrl and getHttpUrl rely on isEmpty and isHttp to decide whether to prefix a value, and the
 * three-argument getString narrows the string and then delegates to the two-argument one.
 */
package com.obbero.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.obbero.http.UrlConfig;

/** 字符串工具类 */
public class StringUtil {

	/** null、空串或只有空白都算空 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 性别：1 男，其他值 女，空则空 */
	public static String getSex(String gender) {
		if (isEmpty(gender)) {
			return "";
		}
		return "1".equals(gender.trim()) ? "男" : "女";
	}

	/** 转int，不是数字时返回0 */
	public static int strToInt(String str) {
		try {
			// trim() runs inside the try, so null input throws and is caught like a non-number;
			// out-of-range text such as "3000000000" also gives 0.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** 本地文件路径转成ImageLoader能用的地址 */
	public static String getUrlSD(String path) {
		if (isEmpty(path) || path.startsWith("file://")) {
			return path;
		}
		return "file://" + path;
	}

	/** 资源图片转成ImageLoader能用的地址 */
	public static String getUrlDrawables(int resId) {
		return "drawable://" + resId;
	}

	/** 复制到剪贴板 */
	public static void copy(String content, Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("text", content));
	}

	/** 取end之前的部分，如 getString("2017年5月1日", "年") 为 "2017"；没有end返回空串 */
	public static String getString(String str, String end) {
		if (str == null || !str.contains(end)) {
			return "";
		}
		// Cuts at the first occurrence of end, so getString("a-b-c", "-") gives "a".
		return str.substring(0, str.indexOf(end));
	}

	/** 取start和end之间的部分，如 getString("2017年5月1日", "年", "月") 为 "5" */
	public static String getString(String str, String start, String end) {
		if (str == null || !str.contains(start)) {
			return "";
		}
		// The search for end starts only after the first start marker; if end does not follow it,
		// the result is "".
		return getString(str.substring(str.indexOf(start) + start.length()), end);
	}

	public static boolean isHttp(String url) {
		return url != null && (url.trim().toLowerCase().startsWith("http://") || url.trim().toLowerCase().startsWith("https://"));
	}

	/** 没有协议的网址补上http:// */
	public static String getHttpUrl(String url) {
		if (isEmpty(url) || isHttp(url)) {
			return url;
		}
		return "http://" + url.trim();
	}

	/** 服务器图片地址：完整地址原样返回，相对路径拼上上传目录 */
	public static String getPicUrl(String url) {
		if (isEmpty(url)) {
			return "";
		}
		if (isHttp(url)) {
			return url.trim();
		}
		// One leading slash is dropped so "/upload/a.jpg" and "upload/a.jpg" give the same
		// address; the relative path itself is not trimmed.
		return UrlConfig.PIC_ROOT_URL + (url.startsWith("/") ? url.substring(1) : url);
	}

	/** 设置TextView右边的图片 */
	public static void setDrawbleRight(Context context, TextView tv, int resId) {
		Drawable right = ContextCompat.getDrawable(context, resId);
		Drawable[] ds = tv.getCompoundDrawables();
		// Indexes 0 to 3 are left, top, right and bottom; only the right drawable is replaced and
		// the others are kept, each sized to its intrinsic bounds.
		tv.setCompoundDrawablesWithIntrinsicBounds(ds[0], ds[1], right, ds[3]);
	}
}
