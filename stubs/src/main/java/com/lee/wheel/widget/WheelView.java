// Stand-in for the lee WheelView library (not served): a vertical wheel over any ListAdapter (e.g. a
// BaseAdapter). The row that stops in the middle of the view is the selected one; a tap on a row
// turns it to the middle. getSelectedItem() is the adapter's getItem of that row.
package com.lee.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class WheelView extends ListView implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	/** 循环滚动时数据重复的次数 */
	private static final int REPEAT = 1000;
	private ListAdapter data;
	private boolean cycle;
	/** 当前在中间的行（包含循环的重复） */
	private int current;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		setOnScrollListener(this);
		setOnItemClickListener(this);
	}

	/** true：滚到最后一项后接着是第一项 */
	public void setScrollCycle(boolean cycle) {
		this.cycle = cycle;
		if (data != null)
			setAdapter(data);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		data = adapter;
		super.setAdapter(adapter == null ? null : new BaseAdapter() {
			public int getCount() {
				return cycle ? data.getCount() * REPEAT : data.getCount();
			}

			public Object getItem(int position) {
				return data.getItem(position % data.getCount());
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				return data.getView(position % data.getCount(), convertView, parent);
			}
		});
		setCurrentItem(0);
	}

	private int size() {
		return data == null ? 0 : data.getCount();
	}

	/** 把第 index 项转到中间 */
	public void setCurrentItem(int index) {
		if (size() == 0)
			return;
		current = (cycle ? size() * (REPEAT / 2) : 0) + Math.max(0, Math.min(index, size() - 1));
		center();
	}

	public int getCurrentItem() {
		return size() == 0 ? -1 : current % size();
	}

	@Override
	public void setSelection(int position) {
		setCurrentItem(position);
	}

	@Override
	public int getSelectedItemPosition() {
		return getCurrentItem();
	}

	@Override
	public Object getSelectedItem() {
		return size() == 0 ? null : data.getItem(getCurrentItem());
	}

	private void center() {
		int rowHeight = getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
		setSelectionFromTop(current, Math.max(0, (getHeight() - rowHeight) / 2));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		post(new Runnable() {
			public void run() {
				center();
			}
		});
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != SCROLL_STATE_IDLE)
			return;
		int position = pointToPosition(getWidth() / 2, getHeight() / 2);
		if (position != INVALID_POSITION)
			current = position;
		center();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 滚动中不改选中项，停下时（onScrollStateChanged）再定
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		current = position;
		center();
	}
}
