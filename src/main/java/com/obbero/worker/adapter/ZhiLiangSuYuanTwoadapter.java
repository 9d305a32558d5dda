/*
 * Binds QualityOriginBean records to rows that each show four text fields: biaozhun, quality_code,
 * grade and content. A null list is swapped for an empty one, so the list shows no rows instead of
 * failing on size(). Views are recycled through a ViewHolder stored in the view's tag, which
 * avoids repeating the findViewById lookups.
 */
package com.obbero.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbero.worker.R;
import com.obbero.worker.bean.QualityOriginListBean;

import java.util.ArrayList;
import java.util.List;

public class ZhiLiangSuYuanTwoadapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<QualityOriginListBean.QualityOriginBean> list;


    public ZhiLiangSuYuanTwoadapter(Context context, List<QualityOriginListBean.QualityOriginBean> list) {
        super();
        this.context = context;
        setData(list);
        inflater = LayoutInflater.from(context);
    }


    /**
     * 设置好list数据
     */
    private void setData(List<QualityOriginListBean.QualityOriginBean> list) {
        // Only the null case is replaced; a non-null list is kept by reference, so later changes
        // to it show after the list is told to refresh.
        if (list == null) {
            this.list = new ArrayList<QualityOriginListBean.QualityOriginBean>();
        }else {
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
            convertView = inflater.inflate(R.layout.item_zhiliangsuyuantwo, null);
            holder.tv_biaozhun = (TextView) convertView.findViewById(R.id.tv_biaozhun);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_grade = (TextView) convertView.findViewById(R.id.tv_grade);
            holder.tv_quality_code = (TextView) convertView.findViewById(R.id.tv_quality_code);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All four fields are set on each bind, overwriting whatever a recycled row showed. A null
        // field displays as empty text because TextView treats null as an empty string.
        holder.tv_biaozhun.setText(list.get(i).biaozhun);
        holder.tv_quality_code.setText(list.get(i).quality_code);
        holder.tv_grade.setText(list.get(i).grade);
        holder.tv_content.setText(list.get(i).content);

        return convertView;
    }


    /**
     * 记录需要显示的条目的控件
     */
    class ViewHolder {

        /**
         * Fields are filled once per inflation and read back from the tag on every later bind of
         * the same view.
         */
        TextView tv_biaozhun, tv_quality_code, tv_grade, tv_content;

    }

}
