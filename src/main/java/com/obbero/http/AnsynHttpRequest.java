/*
 * Sends string requests through a Volley queue and reports each outcome to an ObserverCallBack.
 * Each report carries a success or failure code and the caller's requestCode. The URL is
 * percent-encoded first, and POST sends params as form fields. Responses are decoded with the
 * charset from the headers, or UTF-8 if none is given. Requests are neither cached nor retried.
 */
package com.obbero.http;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 异步网络请求（Volley），结果通过ObserverCallBack返回：10000成功，40001失败
 */
public class AnsynHttpRequest {
	public interface ObserverCallBack {
		void back(String data, int responseCode, int requestCode);
	}

	/**
	 * @param method 1:POST（params为表单字段） 2:GET（url原样，params不用）
	 * @param requestCode 回调时原样带回，区分是哪个请求
	 */
	public static void requestGetOrPost(int method, String url, final Map<String, String> params,
			final ObserverCallBack callBack, RequestQueue queue, final int requestCode) {
		// Only 1 selects POST; every other value sends a GET.
		StringRequest request = new StringRequest(method == 1 ? Request.Method.POST : Request.Method.GET,
				encodeUrl(url), new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (callBack != null)
							callBack.back(response, HttpStaticApi.SUCCESS_HTTP, requestCode);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (callBack != null)
							callBack.back(error.getMessage() == null ? "" : error.getMessage(), HttpStaticApi.FAILURE_HTTP, requestCode);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				// Volley uses this only to build a POST body; GET requests ignore it.
				return params;
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				// 服务器没有声明编码时按UTF-8解析（Volley默认ISO-8859-1，中文会乱码）
				try {
					// parseCharset returns the charset from the Content-Type header, or "UTF-8"
					// when there is none.
					String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
					return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					return super.parseNetworkResponse(response);
				}
			}
		};
		// 不缓存、不重发（提交类请求重发会重复提交）
		request.setShouldCache(false);
		// The timeout is 15 seconds, with 0 retries and a backoff multiplier of 1.
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
		queue.add(request);
	}

	/** 地址里的中文和空格按UTF-8转成%XX，其余字符保持原样 */
	private static String encodeUrl(String url) {
		StringBuilder sb = new StringBuilder();
		try {
			// Steps by code point, so a character made of a surrogate pair is encoded as one unit.
			for (int i = 0; i < url.length(); ) {
				int cp = url.codePointAt(i), n = Character.charCount(cp);
				// Printable ASCII other than space is kept unchanged, including % and ?. Example:
				// "a b" becomes "a%20b" and "中" becomes "%E4%B8%AD".
				if (cp > 0x20 && cp < 0x7f) {
					sb.append((char) cp);
				} else {
					for (byte b : url.substring(i, i + n).getBytes("UTF-8"))
						sb.append('%').append(String.format("%02X", b & 0xff));
				}
				i += n;
			}
		} catch (UnsupportedEncodingException e) {
			// If UTF-8 is unavailable, the URL is used unencoded.
			return url;
		}
		return sb.toString();
	}
}
