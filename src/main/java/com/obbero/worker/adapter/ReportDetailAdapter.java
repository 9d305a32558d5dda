/*
 * Feeds a list with key/value rows, each pairing a label from the first list with a trimmed value
 * from the second list at the same index. The second list sets the row count, so the first must
 * hold at least as many entries. Rows are recycled through a ViewHolder kept in the view's tag.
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

public class ReportDetailAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<String> list;
    private List<String> list2;


    public ReportDetailAdapter(Context context, List<String> list,List<String> list2) {
        super();
        this.context = context;
        // Only a null first list triggers the empty fallback, which then replaces both lists;
        // otherwise both are stored as passed, without copying.
        setData(list,list2);
        inflater = LayoutInflater.from(context);

    }


    /**
     * 设置好list数据
     */
    private void setData(List<String> list,List<String> list2) {
        if (list == null) {
            this.list = new ArrayList<String>();
            this.list2 = new ArrayList<String>();
        }else {
            this.list = list;
            this.list2 = list2;
        }
    }

    @Override
    public int getCount() {
        // Row count comes from the values list, not the labels list; e.g. 3 values and 4 labels
        // give 3 rows and the fourth label is never shown.
        return list2.size();
    }

    @Override
    public Object getItem(int i) {
        return list2.get(i);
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
        // A new row is inflated only when the list has no view to recycle; recycled views carry
        // their holder in the tag, which skips the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_reportdetail, null);
            holder.tv_key = (TextView) convertView.findViewById(R.id.tv_key);
            holder.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the value is trimmed; e.g. " 12 kg " shows as "12 kg", while the label is shown
        // exactly as stored.
        String value = list2.get(i).trim();
        String key = list.get(i);

        holder.tv_value.setText(value);
        holder.tv_key.setText(key);

        return convertView;
    }


    /**
     * 记录需要显示的条目的控件
     */
    class ViewHolder {

        TextView tv_key,tv_value;

    }

}
