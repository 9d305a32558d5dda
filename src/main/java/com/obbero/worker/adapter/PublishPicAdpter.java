package com.obbero.worker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obbero.worker.R;

import java.util.List;

/**
 * Grid of the local pictures chosen for upload. The entry "0x11@type_add" is the add tile, shown
 * as a "+"; every other entry is a file path. Cell taps are handled by the grid.
 */
public class PublishPicAdpter extends PicsAdapter {

	public static final String ADD = "0x11@type_add";

	public PublishPicAdpter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		convertView.findViewById(R.id.tv_add).setVisibility(ADD.equals(getItem(position)) ? View.VISIBLE : View.GONE);
		return convertView;
	}

	// Both kinds go through ImageLoader, so a recycled cell never gets an older load's picture.
	@Override
	protected String uri(String entry) {
		return ADD.equals(entry) ? "drawable://" + R.drawable.btn_default : "file://" + entry;
	}

}
