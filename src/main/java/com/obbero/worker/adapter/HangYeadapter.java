/*
 * Lists industry entries as single text rows. For each entry, getView chooses whether to show its
 * fname or its name, and whether a right arrow is drawn. The constructor keeps the caller's list,
 * or an empty list when given null, and getView reads that list by position.
 */
package com.obbero.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbero.utils.StringUtil;
import com.obbero.worker.R;
import com.obbero.worker.bean.IndustryListBean.HangYeBean;

import java.util.ArrayList;
import java.util.List;

public class HangYeadapter extends BaseAdapter {

	private List<HangYeBean> list;
	private Context context;
	private LayoutInflater inflater;
	private boolean isHasArrow = false;

	public HangYeadapter(Context context, List<HangYeBean> list) {
		super();
		this.context = context;
		setData(list);
		inflater = LayoutInflater.from(context);

	}

	public void setHasArrow(boolean hasArrow) {
		this.isHasArrow = hasArrow;
	}

	private void setData(List<HangYeBean> list) {
		if (list == null) {
			this.list = new ArrayList<HangYeBean>();
		} else {
			this.list = list;
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewhodler = null;
		if (convertView == null) {
			viewhodler = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_hangye, null);
			viewhodler.tv_hangye = (TextView) convertView.findViewById(R.id.tv_hangye);
			convertView.setTag(viewhodler);
		} else {
			viewhodler = (ViewHolder) convertView.getTag();
		}
		HangYeBean hangyebean = list.get(position);
		// entries with sub-industries show an arrow
		if (hangyebean.info != null && hangyebean.info.size() > 0) {
			// With a non-empty info list the row shows fname with the arrow, but an empty fname
			// falls back to name with a transparent drawable. The else branch mirrors this: an
			// entry without info shows name with no arrow, unless name is empty, in which case
			// fname appears with the arrow.
			viewhodler.tv_hangye.setText(hangyebean.fname);
			// The right drawable is set on every bind, in every branch. This ensures a recycled
			// row never keeps the arrow from the entry it showed before.
			StringUtil.setDrawbleRight(context, viewhodler.tv_hangye,
					R.drawable.right_arrow);
			if (StringUtil.isEmpty(hangyebean.fname)) {
				viewhodler.tv_hangye.setText(hangyebean.name);
				StringUtil.setDrawbleRight(context, viewhodler.tv_hangye, android.R.color.transparent);
			}
		}else {
			viewhodler.tv_hangye.setText(hangyebean.name);
			StringUtil.setDrawbleRight(context, viewhodler.tv_hangye,
					android.R.color.transparent);
			if (StringUtil.isEmpty(hangyebean.name)) {
				viewhodler.tv_hangye.setText(hangyebean.fname);
				StringUtil.setDrawbleRight(context, viewhodler.tv_hangye, R.drawable.right_arrow);
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_hangye;
	}

}
