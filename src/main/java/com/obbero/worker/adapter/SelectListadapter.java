package com.obbero.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbero.worker.R;

/**
 * Numbers for a WheelView, one row each (AgeDialog: the ages). getItem gives the number itself, so
 * the wheel's selected item is the chosen value.
 */
public class SelectListadapter extends BaseAdapter {

	private LayoutInflater inflater;
	private int[] nums;

	public SelectListadapter(Context context, int[] nums) {
		super();
		this.nums = nums == null ? new int[0] : nums;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return nums.length;
	}

	@Override
	public Object getItem(int position) {
		return nums[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_select, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_value)).setText(String.valueOf(nums[position]));
		return convertView;
	}

}
