package com.obbero.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbero.worker.R;
import com.obbero.worker.bean.DataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 了解标准: one row per standard in item_zhiliangsuyuantwo, with its name, code and text. A row tap
 * (handled by the list) opens the standard's pdf.
 */
public class UnderstandDetailadapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<DataBean> list;

	public UnderstandDetailadapter(Context context, List<DataBean> list) {
		super();
		setData(list);
		inflater = LayoutInflater.from(context);
	}

	private void setData(List<DataBean> list) {
		if (list == null) {
			this.list = new ArrayList<DataBean>();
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_zhiliangsuyuantwo, null);
			holder.tv_one = (TextView) convertView.findViewById(R.id.tv_one);
			holder.tv_two = (TextView) convertView.findViewById(R.id.tv_two);
			holder.tv_three = (TextView) convertView.findViewById(R.id.tv_three);
			holder.tv_biaozhun = (TextView) convertView.findViewById(R.id.tv_biaozhun);
			holder.tv_grade = (TextView) convertView.findViewById(R.id.tv_grade);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DataBean db = list.get(position);
		holder.tv_one.setText("标准");
		holder.tv_biaozhun.setText(db.biaozhun);
		holder.tv_two.setText("标准编号");
		holder.tv_grade.setText(db.standard_code);
		holder.tv_three.setText("内容");
		holder.tv_content.setText(db.wenzi);
		return convertView;
	}

	class ViewHolder {
		TextView tv_one, tv_two, tv_three, tv_biaozhun, tv_grade, tv_content;
	}

}
