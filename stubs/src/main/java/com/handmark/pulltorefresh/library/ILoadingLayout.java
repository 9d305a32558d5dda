// Stand-in for the Android-PullToRefresh library (not served): the label setters of its loading rows.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	/** 拉动时的提示 */
	void setPullLabel(CharSequence pullLabel);

	/** 拉过刷新距离、松手即刷新时的提示 */
	void setReleaseLabel(CharSequence releaseLabel);

	/** 正在刷新时的提示 */
	void setRefreshingLabel(CharSequence refreshingLabel);

	/** 提示下面的第二行（如上次更新时间），null 或空串隐藏 */
	void setLastUpdatedLabel(CharSequence label);
}
