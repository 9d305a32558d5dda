/*
 * Shows ModelBean entries grouped by header, with each header text visible only on the first row
 * of its run. It also maps between list positions and header first characters for an alphabet
 * index. Grouping relies on the list arriving sorted so that equal headers sit next to each other;
 * the adapter itself does no sorting.
 */
package com.obbero.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbero.worker.R;
import com.obbero.worker.bean.ModelBean;

import java.util.ArrayList;
import java.util.List;

public class SelectCityAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ModelBean> arrayList;



    public SelectCityAdapter(Context context, List<ModelBean> arrayList) {
        super();
        this.context = context;
        setData(arrayList);
        inflater = LayoutInflater.from(context);
    }


    /**
     * 设置好list数据
     */
    private void setData(List<ModelBean> arrayList) {
        if (arrayList == null) {
            this.arrayList = new ArrayList<>();
        } else {
            this.arrayList = arrayList;
        }
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public ModelBean getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * 优化了的getView方法
     */
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_sort, null);
            holder.tv_header = (TextView) convertView.findViewById(R.id.tv_header);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String header = arrayList.get(i).getHeader();

        holder.tv_header.setText(header);

        // A header is hidden when it equals the previous row's header; e.g. headers A, A, B are
        // shown on rows 0 and 2 only. Row 0 skips the comparison because it has no predecessor.
        if(i !=0 && header.equals(arrayList.get(i -1).getHeader())){
            holder.tv_header.setVisibility(View.GONE);
        }else{
            holder.tv_header.setVisibility(View.VISIBLE);
        }

        holder.tv_name.setText(arrayList.get(i).getNickName());


        return convertView;
    }


    /**
     * 根据listview的位置，找到第一个用于排序拼音的字符
     * @param position
     * @return
     */
    public int getSectionForPosition(int position) {
        // Returns the header's first char as its int code, e.g. a header starting with "B" gives
        // 66; headers must be non-empty or charAt throws.
        return arrayList.get(position).getHeader().charAt(0);
    }


    /**
     * 按照悬浮的首字母找去对应的item的位置
     * @param selection  首字母
     * @return
     */
    public int getPositionForSection(int selection) {
        // Scans linearly from the top and returns the first row whose upper-cased first header
        // char equals the code, or -1 if none does. E.g. selection 66 ('B') with headers A, A, b
        // returns 2.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = arrayList.get(i).getHeader();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == selection) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 记录需要显示的条目的控件
     */
    class ViewHolder {

        TextView tv_header, tv_name;

    }

}
