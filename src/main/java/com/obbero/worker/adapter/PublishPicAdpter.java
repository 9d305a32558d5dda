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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the local pictures chosen for upload. The entry "0x11@type_add" is the add tile, shown
 * as a "+"; every other entry is a file path. Cell taps are handled by the grid.
 */
public class PublishPicAdpter extends BaseAdapter {

	private static final String ADD = "0x11@type_add";
	private LayoutInflater inflater;
	private List<String> list;

	public PublishPicAdpter(Context context, List<String> list) {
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
		TextView tv_add = (TextView) convertView.findViewById(R.id.tv_add);
		String path = list.get(position);
		boolean add = ADD.equals(path);
		tv_add.setVisibility(add ? View.VISIBLE : View.GONE);
		// Both kinds go through ImageLoader, so a recycled cell never gets an older load's picture.
		ImageLoader.getInstance().displayImage(add ? "drawable://" + R.drawable.btn_default
				: "file://" + path, iv_pic, MyApplication.options);
		return convertView;
	}

}
