/*
 * Shows a web page in a ProgressWebView under the shared title bar. The static starters put the
 * title and address into the intent, and onCreate reads them back. When no title is passed, the
 * page's own title fills the bar once it finishes loading. The title bar's back button and the
 * system back key both step back through the page history before they close the activity.
 */
package com.obbero.worker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obbero.customview.ProgressWebView;

/**
 * 网页：extra "data" 为标题，"url" 为地址
 */
public class WebActivity extends BaseActivity {
	private ProgressWebView webview;
	private String title;

	public static void startWebUrl(Context ctx, String url) {
		// The empty title makes the page's own title appear after loading.
		startWebActivity(ctx, "", url);
	}

	public static void startWebActivity(Context ctx, String title, String url) {
		Intent intent = new Intent(ctx, WebActivity.class);
		intent.putExtra("data", title);
		intent.putExtra("url", url);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_web);
		title = getIntent().getStringExtra("data");
		// A null title extra becomes "" here, and title itself stays null, so onPageFinished still
		// sees it as empty.
		setTitle(title == null ? "" : title, true, TITLE_TYPE_IMG, R.drawable.back_left, false, TITLE_TYPE_TEXT, R.string.kong);
		registerBack();
		webview = (ProgressWebView) findViewById(R.id.pwv_web);
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView follow every link itself, so pages stay in this
				// screen and build the history that leftDoWhat walks back through.
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// 没有传标题时显示网页自己的标题
				if (TextUtils.isEmpty(title)) setTitle(view.getTitle(), true, TITLE_TYPE_IMG, R.drawable.back_left, false, TITLE_TYPE_TEXT, R.string.kong);
			}
		});
		webview.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void leftDoWhat() {
		if (webview.canGoBack()) webview.goBack();
		else finish();
	}

	@Override
	public void onBackPressed() {
		// Routes the back key through the same history-first logic as the title button.
		leftDoWhat();
	}
}
