/*
 * A WebView with a thin horizontal progress bar laid over its top edge. The chrome client shows
 * and advances the bar while a page loads and hides it at 100. onScrollChanged moves the bar with
 * the scroll offset so it stays at the visible top.
 */
package com.obbero.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.obbero.utils.Utils;

/** 顶部带加载进度条的WebView */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {
	private final ProgressBar progressbar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressbar.setMax(100);
		// The bar is positioned absolutely at (0,0), is as wide as the view and is 3dp high.
		addView(progressbar, new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.dip2px(context, 3), 0, 0));
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 or more the bar is hidden. Any lower value shows it again, so a new page
				// load brings it back.
				if (newProgress >= 100) {
					progressbar.setVisibility(View.GONE);
				} else {
					progressbar.setVisibility(View.VISIBLE);
					progressbar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// 进度条跟着内容滚动，保持在可见区域顶部
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressbar.getLayoutParams();
		// Children of the WebView scroll with the content, so the bar is placed at the current
		// scroll offset to stay in view.
		lp.x = l;
		lp.y = t;
		progressbar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
