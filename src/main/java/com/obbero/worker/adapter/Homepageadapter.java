/*
 * Binds NewsBean items to item_news rows, each showing the name and a picture that ImageLoader
 * loads with the app's shared display options. Row views are recycled through a ViewHolder kept in
 * the view's tag. A null list is treated as empty, and a non-null one is kept by reference, so the
 * caller's edits show after notifyDataSetChanged.
 */
package com.obbero.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbero.worker.MyApplication;
import com.obbero.worker.R;
import com.obbero.worker.bean.NewsListBean.NewsBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页新闻列表: one row per NewsBean with its picture and name. Row taps are handled by the list.
 */
public class Homepageadapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<NewsBean> list;

	public Homepageadapter(Context context, List<NewsBean> list) {
		super();
		setData(list);
		inflater = LayoutInflater.from(context);
	}

	private void setData(List<NewsBean> list) {
		// Null becomes an empty list so getCount returns 0 instead of throwing.
		if (list == null) {
			this.list = new ArrayList<NewsBean>();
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
		// Returns the NewsBean as Object; a list click handler has to cast it back.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so it is only stable while the list does not change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null parent, the root's layout attributes from the xml are not applied.
			convertView = inflater.inflate(R.layout.item_news, null);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewsBean nb = list.get(position);
		holder.tv_name.setText(nb.name);
		// Called on every bind, recycled views included, so a reused ImageView is pointed at this
		// row's picture instead of keeping the previous one.
		ImageLoader.getInstance().displayImage(nb.pic, holder.iv_pic, MyApplication.options);
		return convertView;
	}

	class ViewHolder {
		ImageView iv_pic;
		TextView tv_name;
	}

}
