/*
 * Converts a dp size to whole pixels, rounding to nearest: 1dp at density 1.5 gives 2.
 */
package com.obbero.utils;

import android.content.Context;

public class Utils {

	/** dp 转 px */
	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
