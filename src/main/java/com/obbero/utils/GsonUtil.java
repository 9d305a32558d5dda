/*
 * Parses JSON into the given class with one shared Gson instance, which can be used from any
 * thread.
 */
package com.obbero.utils;

import com.google.gson.Gson;

/** Json 转实体类 */
public class GsonUtil {
	private static final Gson gson = new Gson();

	public static <T> T GsonToBean(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}
}
