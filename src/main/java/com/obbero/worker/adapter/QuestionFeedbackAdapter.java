/*
 * Lists the user's product feedback entries. Each row shows the product name and the feedback text
 * with fixed prefixes, plus the time and a status line. The row background carries the current
 * MeFeedback as its tag, so the listeners set once at inflation can pass the clicked item to
 * MyClicker: 0 for a tap and 1 for a long press.
 */
package com.obbero.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbero.worker.MyClicker;
import com.obbero.worker.R;
import com.obbero.worker.bean.MeFeedbackBean.MeFeedback;

import java.util.ArrayList;
import java.util.List;

public class QuestionFeedbackAdapter extends BaseAdapter {

	private List<MeFeedback> list;
	private Context context;
	private LayoutInflater inflater;
	private MyClicker myClicker;

	public QuestionFeedbackAdapter(Context context, List<MeFeedback> list,
			MyClicker myClicker) {
		super();
		this.context = context;
		setData(list);
		inflater = LayoutInflater.from(context);
		this.myClicker = myClicker;

	}

	private void setData(List<MeFeedback> list) {
		if (list == null) {
			this.list = new ArrayList<MeFeedback>();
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
			convertView = inflater.inflate(R.layout.item_questionfeedback, null);
			viewhodler.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewhodler.tv_what = (TextView) convertView.findViewById(R.id.tv_what);
			viewhodler.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			viewhodler.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewhodler.rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
			// Listeners are created only for new rows, and recycled rows keep them. Because they
			// read the item from the view's tag, they need no rebinding.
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
					// Returning true marks the long press as handled, so the tap listener does not
					// also fire.
					return true;
				}
			});
			convertView.setTag(viewhodler);
		} else {
			viewhodler = (ViewHolder) convertView.getTag();
		}
		MeFeedback mfbean=list.get(position);
		// The tag must be refreshed on every bind; otherwise a recycled row would report the item
		// it showed before.
		viewhodler.rl_bg.setTag(mfbean);
		String productname=mfbean.productname;
		String know=mfbean.know;
		String content=mfbean.content;
		String add_time=mfbean.add_time;
		// Content and name get fixed label prefixes. A null field is appended as the text "null"
		// by string concatenation.
		viewhodler.tv_content.setText("反馈内容："+content);
		viewhodler.tv_name.setText("产品名称："+productname);
		viewhodler.tv_time.setText(add_time);
		// 1=已收到反馈,2=已处理
		if("1".equals(know)){
			viewhodler.tv_what.setText("系统已收到");
		}else if("2".equals(know)){
			viewhodler.tv_what.setText("系统已处理");
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_name,tv_content,tv_time,tv_what;
		RelativeLayout rl_bg;
	}

}
