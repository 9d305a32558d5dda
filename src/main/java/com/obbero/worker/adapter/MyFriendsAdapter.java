/*
 * Shows the friend list, with a letter header, a name and an avatar on each row, and passes row
 * clicks to a MyClicker. Listeners are attached once, when a row is inflated. Each bind then
 * stores the current FriendBean as the tag of the row background, so the clicker gets the clicked
 * view and reads the bean from it. Headers are decided by comparing neighbouring items, and the
 * two section methods map between header first characters and list positions.
 */
package com.obbero.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbero.worker.MyApplication;
import com.obbero.worker.MyClicker;
import com.obbero.worker.R;
import com.obbero.worker.bean.FriendListBean.FriendBean;
import com.obbero.worker.mine.SearchActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyFriendsAdapter extends BaseAdapter {

	private List<FriendBean> list;
	private Context context;
	private LayoutInflater inflater;
	private MyClicker myClicker;

	public MyFriendsAdapter(Context context, List<FriendBean> list,
			MyClicker myClicker) {
		super();
		this.context = context;
		setData(list);
		inflater = LayoutInflater.from(context);
		this.myClicker = myClicker;

	}

	private void setData(List<FriendBean> list) {
		if (list == null) {
			this.list = new ArrayList<FriendBean>();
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
		if (convertView == null) {
			viewhodler = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_myfriend, null);
			viewhodler.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewhodler.tv_header = (TextView) convertView.findViewById(R.id.tv_header);
			viewhodler.rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
			viewhodler.riv_logo = (ImageView) convertView.findViewById(R.id.riv_logo);
			// Code 0 means a normal click and 1 a long click. The listener can outlive rebinds
			// because it reads the bean from the view's tag instead of capturing it.
			viewhodler.rl_bg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					myClicker.doWork(v, 0);
				}
			});	
			viewhodler.rl_bg.setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					myClicker.doWork(v, 1);
					// Returning true consumes the long press, so no normal click follows it.
					return true;
				}
			});
			convertView.setTag(viewhodler);
		} else {
			viewhodler = (ViewHolder) convertView.getTag();
		}
		FriendBean fbean = list.get(position);
		String header = fbean.header;
		viewhodler.tv_header.setText(header);
		// the section header is shown only on the first item of each group
		if (context instanceof SearchActivity) {
			viewhodler.tv_header.setVisibility(View.GONE);
		}else{
			if (position != 0 && header.equals(list.get(position - 1).header)) {
				viewhodler.tv_header.setVisibility(View.GONE);
			} else {
				viewhodler.tv_header.setVisibility(View.VISIBLE);
			}
		}
		viewhodler.rl_bg.setTag(fbean);
		String name = fbean.name;
		String logo = fbean.logo;
		viewhodler.tv_name.setText(name);
		// ImageLoader loads the logo URL into the avatar view using the app-wide headerOptions.
		ImageLoader.getInstance().displayImage(logo, viewhodler.riv_logo,
				MyApplication.headerOptions);
		return convertView;
	}

	class ViewHolder {
		TextView tv_header,tv_name;
		RelativeLayout rl_bg;
		ImageView riv_logo;
	}

	/**
	 * Returns the numeric char value of the header's first character; for example, "B" gives 66.
	 * The header is used as it is, without upper-casing.
	 */
	public int getSectionForPosition(int position) {
		return list.get(position).header.charAt(0);
	}

	/**
	 * Scans from the top and returns the first position whose upper-cased header starts with the
	 * given character code. For example, section 66 finds the first header starting with "B" or
	 * "b"; -1 means no header matches. Every header scanned must be non-empty, since charAt(0) is
	 * read.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).header;
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

}
