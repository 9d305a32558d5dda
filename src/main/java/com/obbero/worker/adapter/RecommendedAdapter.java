/*
 * Shows a recommendation list that mixes title rows with people and group rows, using two view
 * types. getItemViewType decides each item's type from its id and groupid, and getViewTypeCount
 * tells the list there are two layouts. getView then inflates or reuses the matching holder before
 * binding. The action button on each people or group row carries its Recommend as a tag and
 * reports taps to MyClicker with code 0.
 */
package com.obbero.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbero.utils.LogUtil;
import com.obbero.utils.StringUtil;
import com.obbero.worker.MyApplication;
import com.obbero.worker.MyClicker;
import com.obbero.worker.R;
import com.obbero.worker.bean.RecommendedBean.Recommend;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RecommendedAdapter extends BaseAdapter {

	private List<Recommend> list;
	private Context context;
	private LayoutInflater inflater;
	private MyClicker myClicker;

	// items without a user id or group id are title rows
	@Override
	public int getItemViewType(int position) {
		// For example, an item with both id and groupid empty returns TYPE_ONE (0) and becomes a
		// title row. An item with either one set returns TYPE_TWO (1).
		Recommend recommend = list.get(position);
		if (StringUtil.isEmpty(recommend.id)&&StringUtil.isEmpty(recommend.groupid)) {
			return TYPE_ONE;
		} else {
			return TYPE_TWO;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType can return (0 and 1), because
		// the list keeps a separate recycle pool for each type.
		return 2;
	}

	public RecommendedAdapter(Context context, List<Recommend> list,
			MyClicker myClicker) {
		super();
		this.context = context;
		setData(list);
		inflater = LayoutInflater.from(context);
		this.myClicker = myClicker;

	}

	private void setData(List<Recommend> list) {
		if (list == null) {
			this.list = new ArrayList<Recommend>();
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

	/**
	 * These are instance fields, so they are assigned before any method runs, even though they are
	 * declared after getItemViewType.
	 */
	private final int TYPE_ONE = 0, TYPE_TWO = 1;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int currentItemViewType = getItemViewType(position);
		// Logs the index when the last item in the list is bound.
		if (position == list.size() -1) {
			LogUtil.e(""+position);
		}
		ViewHolderone vhone = null;
		ViewHoldertwo vhtw = null;
		if (convertView == null) {
			if (currentItemViewType == TYPE_ONE) {
				vhone = new ViewHolderone();
				convertView = inflater.inflate(R.layout.item_recommendedone,
						null);
				vhone.tv_one = (TextView) convertView.findViewById(R.id.tv_one);
				convertView.setTag(vhone);
			} else if (currentItemViewType == TYPE_TWO) {
				vhtw = new ViewHoldertwo();
				convertView = inflater.inflate(R.layout.item_recommendedtwo,
						null);
				vhtw.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				vhtw.tv_do = (TextView) convertView.findViewById(R.id.tv_do);
				vhtw.rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
				vhtw.riv_logo = (ImageView) convertView
						.findViewById(R.id.riv_logo);
				vhtw.tv_do.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						myClicker.doWork(v, 0);
					}
				});
				convertView.setTag(vhtw);
			}
		} else {
			// Because recycling is split by view type, a convertView passed in here was built for
			// the same type, so its tag holds the matching holder class.
			if (currentItemViewType == TYPE_ONE) {
				vhone = (ViewHolderone) convertView.getTag();
			} else if (currentItemViewType == TYPE_TWO) {
				vhtw = (ViewHoldertwo) convertView.getTag();
			}
		}
		Recommend recommend = list.get(position);
		if (currentItemViewType == TYPE_ONE) {
			vhone.tv_one.setText(recommend.name);
		} else if (currentItemViewType == TYPE_TWO) {
			// The tag is reset on every bind, so the shared click listener always gets the
			// Recommend currently shown in this row.
			vhtw.tv_do.setTag(recommend);
			// isClick both enables the button and chooses its text. When it is false, the button
			// is disabled and keeps the default label set just below.
			vhtw.tv_do.setEnabled(recommend.isClick);
			String name = "";
			String action = "已发送";
			// A non-empty groupid makes this a group row, showing groupname and a group icon built
			// from a drawable resource with the general options. Otherwise it is a person row,
			// showing name and the logo resolved by StringUtil.getPicUrl with headerOptions.
			if (!StringUtil.isEmpty(recommend.groupid)) {
				name = recommend.groupname;
				if (recommend.isClick) {
					 action = "申请";
				} 
				ImageLoader.getInstance().displayImage(
						StringUtil.getUrlDrawables(R.drawable.group_icon),
						vhtw.riv_logo, MyApplication.options);
			} else {
				name = recommend.name;
				String logo = StringUtil.getPicUrl(recommend.logo);
				if (recommend.isClick) {
					action = "添加";
				} 
				ImageLoader.getInstance().displayImage(logo, vhtw.riv_logo,
						MyApplication.headerOptions);
			}
			vhtw.tv_do.setText(action);
			vhtw.tv_content.setText(name);
		}
		return convertView;
	}

	class ViewHolderone {
		TextView tv_one;
	}

	class ViewHoldertwo {
		TextView  tv_do, tv_content;
		RelativeLayout rl_bg;
		ImageView riv_logo;
	}

}
