/*
 * Lists entry names from a SuyuanOneBean list in the item_goodssuyuan row layout. It hides that
 * layout's ll_date and ll_pre sections and reuses tv_dealdate as a fixed "公司名称" caption next to
 * each name. A null list becomes an empty one, so the list shows no rows. Views are recycled
 * through a ViewHolder kept in the tag.
 */
package com.obbero.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbero.worker.R;
import com.obbero.worker.bean.SuyuanOneListBean;

import java.util.ArrayList;
import java.util.List;

public class SuyuanOneAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<SuyuanOneListBean.SuyuanOneBean> list;


    public SuyuanOneAdapter(Context context, List<SuyuanOneListBean.SuyuanOneBean> list) {
        super();
        this.context = context;
        // setData must run before getCount can be called, because the list field stays null until
        // it does.
        setData(list);
        inflater = LayoutInflater.from(context);
    }


    /**
     * 设置好list数据
     */
    private void setData(List<SuyuanOneListBean.SuyuanOneBean> list) {
        if (list == null) {
            this.list = new ArrayList<SuyuanOneListBean.SuyuanOneBean>();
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
            convertView = inflater.inflate(R.layout.item_goodssuyuan, null);
            holder.tv_dealdate = (TextView) convertView.findViewById(R.id.tv_dealdate);
            holder.tv_nextcompanyname = (TextView) convertView.findViewById(R.id.tv_nextcompanyname);
            holder.ll_date = (LinearLayout) convertView.findViewById(R.id.ll_date);
            holder.ll_pre = (LinearLayout) convertView.findViewById(R.id.ll_pre);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both sections are hidden on every bind rather than only when the row is inflated, so any
        // view the list hands back ends up with both gone.
        holder.ll_date.setVisibility(View.GONE);
        holder.ll_pre.setVisibility(View.GONE);
        // The caption is constant for every row; only tv_nextcompanyname changes, taking the
        // entry's name field.
        holder.tv_dealdate.setText("公司名称");
        holder.tv_nextcompanyname.setText(list.get(i).name);


        return convertView;
    }


    /**
     * 记录需要显示的条目的控件
     */
    class ViewHolder {

        TextView tv_dealdate, tv_nextcompanyname;
        LinearLayout ll_pre, ll_date;

    }

}
