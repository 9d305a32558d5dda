/*
 * Binds a list of EMGroup objects to rows that show each group's name beside a fixed group icon.
 * Row views are inflated once and then reused through a ViewHolder kept in the view's tag. A tap
 * on the row background reaches the MyClicker as doWork(view, 0) and a long press as doWork(view,
 * 1), and every bind sets the row's EMGroup as that view's tag.
 */
package com.obbero.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.obbero.worker.MyClicker;
import com.obbero.worker.R;

import java.util.ArrayList;
import java.util.List;

public class GroupChatAdapter extends BaseAdapter {

	private Context context;
	private List<EMGroup> list;
	private LayoutInflater inflater;
	private MyClicker myClicker;

	public GroupChatAdapter(Context context, List<EMGroup> list, MyClicker myClicker) {
		this.context = context;
		setData(list);
		this.inflater = LayoutInflater.from(context);
		this.myClicker = myClicker;
	}

	/**
	 * A null list becomes an empty one, so getCount and getView never dereference null; a non-null
	 * list is kept as the same reference, not copied.
	 */
	private void setData(List<EMGroup> list) {
		if (list == null) {
			this.list = new ArrayList<EMGroup>();
		} else {
			this.list = list;
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public EMGroup getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_groupchat, null);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.riv_logo = (ImageView) convertView.findViewById(R.id.riv_logo);
			holder.rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
			// The listeners are attached once per inflated view and hold no position. The group
			// they act on comes from the tag refreshed on each bind below, so a recycled row never
			// acts on its old group.
			holder.rl_bg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					myClicker.doWork(v, 0);
				}
			});
			holder.rl_bg.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					myClicker.doWork(v, 1);
					// Returning true consumes the long press, so no ordinary click follows it.
					return true;
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		EMGroup group = list.get(position);
		holder.rl_bg.setTag(group);
		String name = group.getGroupName();
		holder.tv_content.setText(name);
		holder.riv_logo.setImageResource(R.drawable.group_icon);

		return convertView;
	}

	class ViewHolder {
		TextView tv_content;
		ImageView riv_logo;
		RelativeLayout rl_bg;
	}
}
