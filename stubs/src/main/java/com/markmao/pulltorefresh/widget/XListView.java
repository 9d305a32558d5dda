// Stand-in for the XListView library (not served): only its refresh / load-more listener is used.
package com.markmao.pulltorefresh.widget;

public final class XListView {

	private XListView() {
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
