/*
 * Lists friend suggestions, each row showing a name, a source label, an avatar and an add button,
 * and passes taps to a MyClicker. Listeners are set once per inflated row. Each bind puts the
 * current FriendBean on both the row background and the button as tags, so the shared listeners
 * act on the right item. The button's text and background follow the bean's consent flag.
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NewFriendsadapter extends BaseAdapter {

	private List<FriendBean> list;
	private Context context;
	private LayoutInflater inflater;
	private MyClicker myClicker;

	public NewFriendsadapter(Context context, List<FriendBean> list,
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
			convertView = inflater.inflate(R.layout.item_newfriend, null);
			viewhodler.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewhodler.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			viewhodler.tv_do = (TextView) convertView.findViewById(R.id.tv_do);
			viewhodler.riv_logo = (ImageView) convertView.findViewById(R.id.riv_logo);
			viewhodler.rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
			// Code 0 is a row tap, 1 is a long press (consumed by returning true) and 2 is a tap
			// on the add button. The clicker tells these apart only by this number and the view it
			// receives.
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
					return true;
				}
			});
			viewhodler.tv_do.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					myClicker.doWork(v, 2);
				}
			});
			convertView.setTag(viewhodler);
		} else {
			viewhodler = (ViewHolder) convertView.getTag();
		}
		FriendBean fbean=list.get(position);
		viewhodler.rl_bg.setTag(fbean);
		// Tagging the button as well lets code 2 reach the bean directly, without looking up the
		// parent row.
		viewhodler.tv_do.setTag(fbean);
		String name = list.get(position).name;
		String logo = list.get(position).logo;
		viewhodler.tv_name.setText(name);
		// A type of "1" to "5" picks one of five fixed source labels. Any other value, null
		// included, gives an empty string, because "1".equals(null) and the other comparisons are
		// false.
		String content="1".equals(list.get(position).type)?"同一城市":"2".equals(list.get(position).type)?"同一行业"
				:"3".equals(list.get(position).type)?"同一年龄":"4".equals(list.get(position).type)
				?"来自群组":"5".equals(list.get(position).type)?"来自搜索":"";
		viewhodler.tv_content.setText(content);
		ImageLoader.getInstance().displayImage(logo, viewhodler.riv_logo,
				MyApplication.headerOptions);
		// Only consent "1" counts as added. Both branches set the text and the background, so a
		// recycled row that showed an added friend is fully reset for one not yet added.
		if ("1".equals(fbean.consent)) {
			viewhodler.tv_do.setText("已添加");
			viewhodler.tv_do.setBackgroundResource(android.R.color.transparent);
		}else{
			viewhodler.tv_do.setText("添加");
			viewhodler.tv_do.setBackgroundResource(R.drawable.circle_gray_bg);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_name,tv_content,tv_do;
		RelativeLayout rl_bg;
		ImageView riv_logo;
	}

}
