/*
 * Shows join requests as rows, one per FriendListBean.FriendBean. Each row has the member's name
 * followed by a fixed request phrase, an avatar that ImageLoader loads from the logo URL with
 * MyApplication.headerOptions, and an action label. Views are reused through a ViewHolder kept in
 * the row's tag. Row taps, row long presses and taps on the action label reach the MyClicker as
 * codes 0, 1 and 2. Both the row background and the label carry the row's member as their tag.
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

import com.obbero.worker.MyApplication;
import com.obbero.worker.MyClicker;
import com.obbero.worker.R;
import com.obbero.worker.bean.FriendListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GroupMembersadapter extends BaseAdapter {

	private Context context;
	private List<FriendListBean.FriendBean> list;
	private LayoutInflater inflater;
	private MyClicker myClicker;

	public GroupMembersadapter(Context context, List<FriendListBean.FriendBean> list, MyClicker myClicker) {
		this.context = context;
		setData(list);
		this.inflater = LayoutInflater.from(context);
		this.myClicker = myClicker;
	}

	/**
	 * Null becomes an empty list; otherwise the caller's list is used as is, without a copy.
	 */
	private void setData(List<FriendListBean.FriendBean> list) {
		if (list == null) {
			this.list = new ArrayList<FriendListBean.FriendBean>();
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_goodmembers, null);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_do = (TextView) convertView.findViewById(R.id.tv_do);
			holder.riv_logo = (ImageView) convertView.findViewById(R.id.riv_logo);
			holder.rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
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
					return true;
				}
			});
			// Like the row listeners, this one is bound once per inflated view and finds its
			// member through the tag set on each bind.
			holder.tv_do.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					myClicker.doWork(v, 2);
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FriendListBean.FriendBean member = list.get(position);
		holder.rl_bg.setTag(member);
		holder.tv_do.setTag(member);
		String name = member.name;
		String img = member.logo;

		holder.tv_content.setText(name + "申请加入群聊天");
		ImageLoader.getInstance().displayImage(img, holder.riv_logo, MyApplication.headerOptions);
		// Both branches set the text and the background, because a recycled row may still show the
		// other state. For example, a row first bound to an accepted member keeps its transparent
		// background unless the else branch puts the gray circle back.
		if(member.isFriend){
			holder.tv_do.setText("已同意");
			holder.tv_do.setBackgroundResource(android.R.color.transparent);
		}else{
			holder.tv_do.setText("同意");
			holder.tv_do.setBackgroundResource(R.drawable.circle_gray_bg);
			
		}

		return convertView;
	}

	class ViewHolder {
		TextView tv_content, tv_do;
		ImageView riv_logo;
		RelativeLayout rl_bg;
	}
}
