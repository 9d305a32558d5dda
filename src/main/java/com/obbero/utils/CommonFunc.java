/*
 * Input checks. matches() needs the whole string to fit the pattern, so surrounding spaces or a
 * +86 prefix fail.
 */
package com.obbero.utils;

/** 常用校验 */
public class CommonFunc {

	/** 手机号：1开头，第二位3-9，共11位数字 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
	}
}
