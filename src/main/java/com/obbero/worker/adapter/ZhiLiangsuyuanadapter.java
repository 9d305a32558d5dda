package com.obbero.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbero.worker.R;
import com.obbero.worker.bean.TraceproBean.Com;

import java.util.ArrayList;
import java.util.List;

/**
 * Quality trace rows of a scanned product in item_zhiliangsuyuantwo: category, producer and product
 * code as three label/value pairs.
 */
public class ZhiLiangsuyuanadapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Com> list;

	public ZhiLiangsuyuanadapter(Context context, List<Com> list) {
		super();
		setData(list);
		inflater = LayoutInflater.from(context);
	}

	private void setData(List<Com> list) {
		if (list == null) {
			this.list = new ArrayList<Com>();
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
		Com com = list.get(position);
		holder.tv_one.setText("类别");
		holder.tv_biaozhun.setText(com.leibie);
		holder.tv_two.setText("生产企业");
		holder.tv_grade.setText(com.pro_company);
		holder.tv_three.setText("产品编号");
		holder.tv_content.setText(com.pro_code);
		return convertView;
	}

	class ViewHolder {
		TextView tv_one, tv_two, tv_three, tv_biaozhun, tv_grade, tv_content;
	}

}
