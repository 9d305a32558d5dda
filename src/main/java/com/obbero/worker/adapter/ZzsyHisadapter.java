/*
 * Shows history records in one row layout whose five labels and values switch on the type fixed at
 * construction. Type 0 shows classification, lot number, production date and two day counts; type
 * 1 shows report fields from the same HZBean. Both modes load the bean's logo into the image view
 * through ImageLoader with MyApplication.options. Rows are recycled through a ViewHolder kept in
 * the view's tag.
 */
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
import com.obbero.worker.bean.HistoryZZBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ZzsyHisadapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<HistoryZZBean.HZBean> list;
	/**
	 * 0 selects the product fields and 1 selects the report fields; for any other value the
	 * labels, values and image are left as the layout or an earlier bind set them.
	 */
	private int type;


	public ZzsyHisadapter(Context context, List<HistoryZZBean.HZBean> list, int type) {
		super();
		this.context = context;
		setData(list);
		inflater = LayoutInflater.from(context);
		this.type = type;
	}


	/**
	 * 设置好list数据
	 */
	private void setData(List<HistoryZZBean.HZBean> list) {
		if (list == null) {
			this.list = new ArrayList<HistoryZZBean.HZBean>();
		} else {
			this.list = list;
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * 优化了的getView方法
	 */
	@Override
	public View getView(final int i, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_zzsyhis, null);
			holder.tv_item_one = (TextView) convertView.findViewById(R.id.tv_item_one);
			holder.tv_item_two = (TextView) convertView.findViewById(R.id.tv_item_two);
			holder.tv_item_three = (TextView) convertView.findViewById(R.id.tv_item_three);
			holder.tv_scrapcircle = (TextView) convertView.findViewById(R.id.tv_scrapcircle);
			holder.tv_opentime = (TextView) convertView.findViewById(R.id.tv_opentime);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);

			holder.tv_key_one = (TextView) convertView.findViewById(R.id.tv_key_one);
			holder.tv_key_two = (TextView) convertView.findViewById(R.id.tv_key_two);
			holder.tv_key_three = (TextView) convertView.findViewById(R.id.tv_key_three);
			holder.tv_key_four = (TextView) convertView.findViewById(R.id.tv_key_four);
			holder.tv_key_five = (TextView) convertView.findViewById(R.id.tv_key_five);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HistoryZZBean.HZBean hzBean = list.get(i);
		// Labels are rewritten on each bind along with the values. Since type is fixed per
		// adapter, every row shows the same five labels.
		if(type == 0){
			holder.tv_key_one.setText("产品分类");
			holder.tv_key_two.setText("产品批号");
			holder.tv_key_three.setText("生产日期");
			holder.tv_key_four.setText("强制报废周期(剩余)");
			holder.tv_key_five.setText("开封后使用时间");

			holder.tv_item_one.setText(hzBean.classify_code);
			holder.tv_item_two.setText(hzBean.my_lot_number);
			holder.tv_item_three.setText(hzBean.date);
			// The counts are joined to "天" by string concatenation, so e.g. force 30 shows as
			// "30天" and kaifeng 7 as "7天".
			holder.tv_scrapcircle.setText(hzBean.force + "天");
			holder.tv_opentime.setText(hzBean.kaifeng + "天");

			ImageLoader.getInstance().displayImage(hzBean.logo, holder.iv_pic, MyApplication.options);

		}else if(type == 1){
			holder.tv_key_one.setText("出报告单位");
			holder.tv_key_two.setText("委托单位");
			holder.tv_key_three.setText("产品商标");
			holder.tv_key_four.setText("产品名称");
			holder.tv_key_five.setText("报告日期");

			holder.tv_item_one.setText(hzBean.reporting_unit);
			holder.tv_item_two.setText(hzBean.entrusting_unit);
			holder.tv_item_three.setText(hzBean.product_trademark);
			// In report mode the tv_scrapcircle and tv_opentime views show the product name and
			// report date, reusing the same slots as the day counts.
			holder.tv_scrapcircle.setText(hzBean.product_name);
			holder.tv_opentime.setText(hzBean.report_date);

			// The logo value goes straight to ImageLoader, so it must already be a loadable URI.
			ImageLoader.getInstance().displayImage(hzBean.logo, holder.iv_pic, MyApplication.options);
		}

		return convertView;
	}


	/**
	 * 记录需要显示的条目的控件
	 */
	class ViewHolder {

		/**
		 * The key views hold the labels and the other five text views hold the values, matched by
		 * position in the row.
		 */
		TextView tv_item_one, tv_item_two, tv_item_three, tv_scrapcircle, tv_opentime,tv_key_one,tv_key_two,
				tv_key_three,tv_key_four,tv_key_five;
		ImageView iv_pic;

	}

}
