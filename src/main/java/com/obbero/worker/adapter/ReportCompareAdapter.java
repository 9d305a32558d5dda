/*
 * Lists comparison report entries as single text rows, each showing the entry's reporting_unit. It
 * reuses the industry row layout and its tv_hangye text view. The constructor keeps the caller's
 * list, or an empty list when given null, so getCount is then 0.
 */
package com.obbero.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbero.worker.R;
import com.obbero.worker.bean.CompareReportBean;

import java.util.ArrayList;
import java.util.List;

public class ReportCompareAdapter extends BaseAdapter {

	private List<CompareReportBean> list;
	private Context context;
	private LayoutInflater inflater;

	public ReportCompareAdapter(Context context,
			List<CompareReportBean> list) {
		super();
		this.context = context;
		setData(list);
		inflater = LayoutInflater.from(context);

	}

	private void setData(List<CompareReportBean> list) {
		if (list == null) {
			this.list = new ArrayList<CompareReportBean>();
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
		// A new row is inflated only when no recycled view is passed in. Otherwise, the holder
		// kept in the tag provides the text view without another lookup.
		if (convertView == null) {
			viewhodler = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_hangye, null);
			viewhodler.tv_hangye = (TextView) convertView.findViewById(R.id.tv_hangye);
			convertView.setTag(viewhodler);
		} else {
			viewhodler = (ViewHolder) convertView.getTag();
		}
		CompareReportBean report = list.get(position);
		viewhodler.tv_hangye.setText(report.reporting_unit);
		return convertView;
	}

	class ViewHolder {
		TextView tv_hangye;
	}

}
