// Stand-in for the Android-PullToRefresh library (not served): a view that wraps a scrollable view and
// calls its OnRefreshListener2 when the user drags past the top (pull down) or past the end (pull up).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean showStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean showEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 一行提示：拉动、松开、刷新三种文字 */
	protected static class LoadingLayout extends LinearLayout implements ILoadingLayout {
		private final TextView label, subLabel;
		private CharSequence pull, release, refreshing;

		LoadingLayout(Context context, CharSequence pull, CharSequence release, CharSequence refreshing) {
			super(context);
			setOrientation(VERTICAL);
			this.pull = pull;
			this.release = release;
			this.refreshing = refreshing;
			label = new TextView(context);
			label.setGravity(android.view.Gravity.CENTER);
			label.setPadding(0, 20, 0, 20);
			subLabel = new TextView(context);
			subLabel.setGravity(android.view.Gravity.CENTER);
			subLabel.setVisibility(GONE);
			addView(label, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			addView(subLabel, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			show(0);
		}

		/** 0 隐藏，1 拉动中，2 可松开，3 刷新中 */
		void show(int state) {
			label.setText(state == 3 ? refreshing : state == 2 ? release : pull);
			label.setVisibility(state == 0 ? GONE : VISIBLE);
			subLabel.setVisibility(state == 0 || subLabel.length() == 0 ? GONE : VISIBLE);
		}

		public void setPullLabel(CharSequence pullLabel) {
			pull = pullLabel;
		}

		public void setReleaseLabel(CharSequence releaseLabel) {
			release = releaseLabel;
		}

		public void setRefreshingLabel(CharSequence refreshingLabel) {
			refreshing = refreshingLabel;
		}

		public void setLastUpdatedLabel(CharSequence text) {
			subLabel.setText(text);
		}
	}

	protected final T mRefreshableView;
	protected final LoadingLayout mHeaderLayout, mFooterLayout;
	/**
	 * Unless setMode is called, both directions are on here and no mode is read from the XML
	 * attributes, whereas the library starts with PULL_FROM_START.
	 */
	private Mode mMode = Mode.BOTH;
	private OnRefreshListener2<T> mListener;
	private boolean mRefreshing;
	/** 拖动方向：0 无，1 下拉，2 上拉 */
	private int mPulling;
	private float mDownY;
	private final int mTouchSlop, mPullDistance;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mPullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeaderLayout = new LoadingLayout(context, "下拉刷新", "松开刷新", "正在刷新...");
		mFooterLayout = new LoadingLayout(context, "上拉加载更多", "松开加载更多", "正在加载...");
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 内部视图已在顶部，可以下拉 */
	protected abstract boolean isReadyForPullStart();

	/** 内部视图已到底部，可以上拉 */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	/** 刷新完毕：收起提示行，可再次拉动 */
	public final void onRefreshComplete() {
		mRefreshing = false;
		mHeaderLayout.show(0);
		mFooterLayout.show(0);
	}

	/** 和下拉到位后松手一样：显示刷新中并调用 onPullDownToRefresh */
	public final void setRefreshing() {
		setRefreshing(false);
	}

	/** fromEnd 为 true 时和上拉到位后松手一样（调用 onPullUpToRefresh），否则同下拉 */
	public final void setRefreshing(boolean fromEnd) {
		// Here the flag picks the footer and onPullUpToRefresh, whereas in the library the boolean
		// of setRefreshing says whether to scroll the header into view before refreshing.
		if (mRefreshing || !(fromEnd ? mMode.showEnd() : mMode.showStart()))
			return;
		mRefreshing = true;
		(fromEnd ? mFooterLayout : mHeaderLayout).show(3);
		if (mListener != null) {
			if (fromEnd)
				mListener.onPullUpToRefresh(this);
			else
				mListener.onPullDownToRefresh(this);
		}
	}

	/** 同时改动头部（includeStart）和/或尾部（includeEnd）提示行的文字 */
	public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		final java.util.List<LoadingLayout> layouts = new java.util.ArrayList<LoadingLayout>();
		if (includeStart)
			layouts.add(mHeaderLayout);
		if (includeEnd)
			layouts.add(mFooterLayout);
		return new ILoadingLayout() {
			public void setPullLabel(CharSequence s) {
				for (LoadingLayout l : layouts)
					l.setPullLabel(s);
			}

			public void setReleaseLabel(CharSequence s) {
				for (LoadingLayout l : layouts)
					l.setReleaseLabel(s);
			}

			public void setRefreshingLabel(CharSequence s) {
				for (LoadingLayout l : layouts)
					l.setRefreshingLabel(s);
			}

			public void setLastUpdatedLabel(CharSequence s) {
				for (LoadingLayout l : layouts)
					l.setLastUpdatedLabel(s);
			}
		};
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mMode == Mode.DISABLED || mRefreshing)
			return false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mPulling = 0;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = ev.getY() - mDownY;
			if (dy > mTouchSlop && mMode.showStart() && isReadyForPullStart())
				mPulling = 1;
			else if (-dy > mTouchSlop && mMode.showEnd() && isReadyForPullEnd())
				mPulling = 2;
		}
		return mPulling != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mPulling == 0)
			return false;
		LoadingLayout layout = mPulling == 1 ? mHeaderLayout : mFooterLayout;
		boolean far = Math.abs(ev.getY() - mDownY) >= mPullDistance;
		// The header or footer row only switches between hidden and its labels; it does not slide
		// in with the finger as the library's loading layouts do.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			layout.show(far ? 2 : 1);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean fromEnd = mPulling == 2;
			mPulling = 0;
			layout.show(0);
			if (far && ev.getAction() == MotionEvent.ACTION_UP)
				setRefreshing(fromEnd);
			break;
		}
		return true;
	}
}
