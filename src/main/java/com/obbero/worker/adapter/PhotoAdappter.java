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
import com.obbero.worker.bean.PhotoAibum;
import com.obbero.worker.bean.PhotoItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Photos of an album in a grid, selected ones marked. When a list is given (the chosen photos
 * strip) it shows that list, otherwise the album's photos.
 */
public class PhotoAdappter extends BaseAdapter {

	private Context context;
	private PhotoAibum aibum;
	private List<PhotoItem> list;

	/**
	 * PhotoActivity builds one of these in a field initializer, before the activity has a context,
	 * so nothing is taken from the context here; the album may be null when a list is given.
	 */
	public PhotoAdappter(Context context, PhotoAibum aibum, List<PhotoItem> list) {
		super();
		this.context = context;
		this.aibum = aibum;
		this.list = list;
	}

	private List<PhotoItem> items() {
		return list != null ? list : aibum.getBitList();
	}

	@Override
	public int getCount() {
		return list == null && aibum == null ? 0 : items().size();
	}

	@Override
	public PhotoItem getItem(int position) {
		return items().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_photo, null);
		}
		ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
		TextView tv_select = (TextView) convertView.findViewById(R.id.tv_select);
		PhotoItem item = getItem(position);
		tv_select.setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);
		ImageLoader.getInstance().displayImage("file://" + item.getPath(), iv_pic, MyApplication.options);
		return convertView;
	}

}
