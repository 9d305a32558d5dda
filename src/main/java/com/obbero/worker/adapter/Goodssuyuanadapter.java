/*
 * Shows one row per company entry. Each row pairs fixed labels with the entry's brand, its web
 * address and its trimmed company name. The constructor keeps the caller's list, and getView binds
 * rows from that list by position. Tapping the address text opens WebActivity, passing the company
 * name and the address after StringUtil.getHttpUrl has processed it.
 */
package com.obbero.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbero.utils.StringUtil;
import com.obbero.worker.R;
import com.obbero.worker.WebActivity;
import com.obbero.worker.bean.TraceproBean.Company_List;

import java.util.ArrayList;
import java.util.List;

public class Goodssuyuanadapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<Company_List> clist;

	public Goodssuyuanadapter(Context context, List<Company_List> clist) {
		super();
		setData(clist);
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list appear once the
	 * adapter is notified. A null list becomes an empty one, so getCount returns 0 instead of
	 * failing.
	 */
	private void setData(List<Company_List> list) {
		if (list == null) {
			this.clist = new ArrayList<Company_List>();
		} else {
			this.clist = list;
		}
	}

	@Override
	public int getCount() {

		return clist.size();
	}

	@Override
	public Object getItem(int position) {
		return clist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;

		// A row is inflated and its child views looked up only once. The holder stored as the
		// row's tag lets a recycled row skip findViewById on later binds.
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_zhiliangsuyuantwo,null);
			viewholder.ll_one = (LinearLayout) convertView.findViewById(R.id.ll_one);
			viewholder.tv_three = (TextView) convertView.findViewById(R.id.tv_three);
			viewholder.tv_two = (TextView) convertView.findViewById(R.id.tv_two);
			viewholder.tv_grade = (TextView) convertView.findViewById(R.id.tv_grade);
			viewholder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			viewholder.tv_one = (TextView) convertView.findViewById(R.id.tv_one);
			viewholder.tv_biaozhun = (TextView) convertView.findViewById(R.id.tv_biaozhun);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		viewholder.tv_two.setText("品牌");
		viewholder.tv_three.setText("网址");
		viewholder.tv_grade.setText(clist.get(position).brand);
		final String url = clist.get(position).url;
		// The trimmed name is shown in the row and also passed as the title to WebActivity, so
		// both use the same text.
		final String name = clist.get(position).companyname.trim();
		viewholder.tv_content.setText(url);
		viewholder.tv_one.setText("公司");
		viewholder.tv_biaozhun.setText(name);
		// A fresh listener is set on every bind because it captures this row's name and url. A
		// recycled row that kept its old listener would open the previous entry's page.
		viewholder.tv_content.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				WebActivity.startWebActivity(context, name,StringUtil.getHttpUrl(url));

			}
		});
		return convertView;
	}

	class ViewHolder{
		LinearLayout ll_one; 
		TextView tv_one,tv_two,tv_three,tv_grade,tv_content,tv_biaozhun;
	}

	

}
