/*
 * Binds collected NewsBean items to item_mycollect rows and forwards taps to a MyClicker. Both
 * click listeners are created once per inflated row, and they find the current item through the
 * tapped view's tag, which getView resets on every bind. The list is kept by reference, with null
 * treated as empty. After a delete tap, the caller has to remove the item and call
 * notifyDataSetChanged for the row to disappear.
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

import com.obbero.worker.MyApplication;
import com.obbero.worker.MyClicker;
import com.obbero.worker.R;
import com.obbero.worker.bean.NewsListBean.NewsBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏: a row tap sends code 0 and the delete button code 1 to myClicker, each view carrying
 * its NewsBean as the tag.
 */
public class MyCollectAdapter extends BaseAdapter {

	private List<NewsBean> list;
	private LayoutInflater inflater;
	/**
	 * Called directly from the listeners, so a null clicker makes the first tap throw
	 * NullPointerException.
	 */
	private MyClicker myClicker;

	public MyCollectAdapter(Context context, List<NewsBean> list, MyClicker myClicker) {
		super();
		setData(list);
		inflater = LayoutInflater.from(context);
		this.myClicker = myClicker;
	}

	private void setData(List<NewsBean> list) {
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
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewhodler;
		if (convertView == null) {
			viewhodler = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_mycollect, null);
			viewhodler.rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
			viewhodler.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			viewhodler.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewhodler.tv_do = (TextView) convertView.findViewById(R.id.tv_do);
			// The listener holds no position, so it stays correct when the row is reused for
			// another item.
			viewhodler.rl_bg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// v is rl_bg, so the receiver gets the row's NewsBean through v.getTag().
					myClicker.doWork(v, 0);
				}
			});
			viewhodler.tv_do.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tag here holds the same NewsBean, so MyClicker can tell the two taps
					// apart only by the code.
					myClicker.doWork(v, 1);
				}
			});
			convertView.setTag(viewhodler);
		} else {
			viewhodler = (ViewHolder) convertView.getTag();
		}
		// The tags are refreshed on every bind because the listeners read the item from them.
		NewsBean nb = list.get(position);
		viewhodler.rl_bg.setTag(nb);
		viewhodler.tv_do.setTag(nb);
		viewhodler.tv_name.setText(nb.name);
		// Called on every bind so a recycled ImageView shows this row's picture and not the
		// previous one.
		ImageLoader.getInstance().displayImage(nb.pic, viewhodler.iv_pic, MyApplication.options);
		return convertView;
	}

	class ViewHolder {
		RelativeLayout rl_bg;
		ImageView iv_pic;
		TextView tv_name, tv_do;
	}

}
