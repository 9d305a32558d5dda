/*
 * Sets a pull-to-refresh view's mode from a type code, then fills the pull, refreshing and release
 * labels only for the ends that the mode enables.
 */
package com.obbero.utils;

import android.content.Context;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** 下拉刷新控件的模式和提示文字 */
public class PullToRefreshViewUtils {

	/**
	 * @param type 0：下拉刷新+上拉加载，1：只上拉加载，2：只下拉刷新
	 */
	public static void setText(PullToRefreshBase<?> ptrView, Context context, int type) {
		// Any type other than 0 or 1 falls through to PULL_FROM_START, so both 2 and an
		// out-of-range code such as 5 mean pull-down only.
		PullToRefreshBase.Mode mode = type == 0 ? PullToRefreshBase.Mode.BOTH
				: type == 1 ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.PULL_FROM_START;
		ptrView.setMode(mode);
		if (type != 1) {
			ILoadingLayout start = ptrView.getLoadingLayoutProxy(true, false);
			start.setPullLabel("下拉刷新");
			start.setRefreshingLabel("正在刷新...");
			start.setReleaseLabel("松开立即刷新");
		}
		if (type != 2) {
			ILoadingLayout end = ptrView.getLoadingLayoutProxy(false, true);
			end.setPullLabel("上拉加载更多");
			end.setRefreshingLabel("正在加载...");
			end.setReleaseLabel("松开加载更多");
		}
	}
}
