/*
 * Base adapter for rows of three label/value pairs. Subclasses pass the three labels to the
 * constructor and turn each item into three strings through values. getView pairs labels[i] with
 * values[i] in tv_one/tv_biaozhun, tv_two/tv_grade and tv_three/tv_content. Row views are recycled
 * through a ViewHolder kept in the view's tag, and a null list becomes an empty one.
 */
package com.obbero.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbero.worker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of item_zhiliangsuyuantwo: three fixed labels, each with a value of the row's item.
 * Subclasses give the labels and the values.
 */
public abstract class LabelValueAdapter<T> extends BaseAdapter {

	private LayoutInflater inflater;
	private List<T> list;
	private String[] labels;

	/**
	 * labels needs at least three entries, or getView throws ArrayIndexOutOfBoundsException;
	 * entries past the third are ignored.
	 */
	protected LabelValueAdapter(Context context, List<T> list, String... labels) {
		super();
		setData(list);
		this.labels = labels;
		inflater = LayoutInflater.from(context);
	}

	private void setData(List<T> list) {
		if (list == null) {
			this.list = new ArrayList<T>();
		} else {
			this.list = list;
		}
	}

	/** The three values of an item, in the order of the labels. */
	protected abstract String[] values(T item);

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw item, so a click handler can cast it back to T.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null parent, the root's layout attributes from the xml are not applied.
			convertView = inflater.inflate(R.layout.item_zhiliangsuyuantwo, null);
			holder.tv_one = (TextView) convertView.findViewById(R.id.tv_one);
			holder.tv_two = (TextView) convertView.findViewById(R.id.tv_two);
			holder.tv_three = (TextView) convertView.findViewById(R.id.tv_three);
			holder.tv_biaozhun = (TextView) convertView.findViewById(R.id.tv_biaozhun);
			holder.tv_grade = (TextView) convertView.findViewById(R.id.tv_grade);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// values is called once per bind and must return at least three entries in label order; a
		// null entry leaves that TextView empty.
		String[] values = values(list.get(position));
		// Labels are set again on every bind, so a recycled row needs no extra state to stay
		// correct.
		holder.tv_one.setText(labels[0]);
		holder.tv_biaozhun.setText(values[0]);
		holder.tv_two.setText(labels[1]);
		holder.tv_grade.setText(values[1]);
		holder.tv_three.setText(labels[2]);
		holder.tv_content.setText(values[2]);
		return convertView;
	}

	class ViewHolder {
		TextView tv_one, tv_two, tv_three, tv_biaozhun, tv_grade, tv_content;
	}

}
