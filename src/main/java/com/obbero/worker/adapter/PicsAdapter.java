package com.obbero.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obbero.worker.MyApplication;
import com.obbero.worker.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of web pictures, one url per cell. Cell taps are handled by the grid.
 */
public class PicsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<String> list;

	public PicsAdapter(Context context, List<String> list) {
		super();
		if (list == null) {
			this.list = new ArrayList<String>();
		} else {
			this.list = list;
		}
		inflater = LayoutInflater.from(context);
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_pic, null);
		}
		ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
		ImageLoader.getInstance().displayImage(uri(list.get(position)), iv_pic, MyApplication.options);
		return convertView;
	}

	/** The address ImageLoader loads an entry from; an entry here is already a url. */
	protected String uri(String entry) {
		return entry;
	}

}
