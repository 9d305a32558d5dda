/*
 * Binds a list of Suyuan records to item_goodssuyuan rows with view-holder reuse. A row is
 * inflated and its child views are looked up once; the holder kept in the view's tag is then
 * rebound for each later position. A null list becomes an empty one, and a non-null list is kept
 * by reference, so a caller that edits it and calls notifyDataSetChanged sees the change.
 */
package com.obbero.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbero.worker.R;
import com.obbero.worker.bean.SuyuanBean.Suyuan;

import java.util.ArrayList;
import java.util.List;

/**
 * One step of the sales path per row in item_goodssuyuan: the previous company, the sale date and
 * quantity, and the company sold to. Unlike SuyuanOneAdapter, the date and previous-company
 * sections are shown.
 */
public class GoodssuyuanTwoadapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Suyuan> list;

	public GoodssuyuanTwoadapter(Context context, List<Suyuan> list) {
		super();
		setData(list);
		this.inflater = LayoutInflater.from(context);
	}

	private void setData(List<Suyuan> list) {
		// Replacing null with an empty list means getCount and getItem never have to check for
		// null.
		if (list == null) {
			this.list = new ArrayList<Suyuan>();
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
		// The id is the position, so ids shift when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null parent, the layout_width and layout_height of the row's root in the xml
			// are not applied.
			convertView = inflater.inflate(R.layout.item_goodssuyuan, null);
			holder.ll_date = (LinearLayout) convertView.findViewById(R.id.ll_date);
			holder.ll_pre = (LinearLayout) convertView.findViewById(R.id.ll_pre);
			holder.tv_companyname = (TextView) convertView.findViewById(R.id.tv_companyname);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
			holder.tv_dealdate = (TextView) convertView.findViewById(R.id.tv_dealdate);
			holder.tv_nextcompanyname = (TextView) convertView.findViewById(R.id.tv_nextcompanyname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Suyuan sy = list.get(position);
		// Both sections are made visible on every bind, so they never depend on the state the
		// reused view was left in.
		holder.ll_date.setVisibility(View.VISIBLE);
		holder.ll_pre.setVisibility(View.VISIBLE);
		// pre_companyname is the company of this screen, set by GoodsSuYuanActivity on every row.
		holder.tv_companyname.setText(sy.pre_companyname);
		holder.tv_time.setText(sy.selldate);
		// A missing num or unit shows as nothing rather than "null": num "20" with unit null gives
		// "20".
		holder.tv_value.setText((sy.num == null ? "" : sy.num) + (sy.unit == null ? "" : sy.unit));
		// tv_dealdate holds the fixed word 销往 (sold to) between the date and the buyer, not a
		// date.
		holder.tv_dealdate.setText("销往");
		// companyname is the company that bought, shown after 销往.
		holder.tv_nextcompanyname.setText(sy.companyname);
		return convertView;
	}

	class ViewHolder {
		LinearLayout ll_date, ll_pre;
		TextView tv_companyname, tv_time, tv_value, tv_dealdate, tv_nextcompanyname;
	}

}
