/*
 * Shows user search results as rows with an avatar, a name and an action button whose text,
 * background and clickability follow the entry's isfriend status. Clicks on the row background and
 * on the button both go to one MyClicker, with code 0 for the row and 1 for the button. Each
 * clicked view carries the row's FriendBean in its tag, so the handler can tell which entry was
 * hit. The button is hidden when the entry's id matches the logged-in user's id from
 * MyApplication.
 */
package com.obbero.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbero.utils.StringUtil;
import com.obbero.worker.MyApplication;
import com.obbero.worker.MyClicker;
import com.obbero.worker.R;
import com.obbero.worker.bean.FriendListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchFriendsadapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<FriendListBean.FriendBean> list;
    private MyClicker myClicker;


    public SearchFriendsadapter(Context context, List<FriendListBean.FriendBean> list, MyClicker myClicker) {
        super();
        this.context = context;
        setData(list);
        inflater = LayoutInflater.from(context);
        this.myClicker = myClicker;
    }


    /**
     * 设置好list数据
     */
    private void setData(List<FriendListBean.FriendBean> list) {
        if (list == null) {
            this.list = new ArrayList<FriendListBean.FriendBean>();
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
            convertView = inflater.inflate(R.layout.item_searchfriend, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_do = (TextView) convertView.findViewById(R.id.tv_do);
            holder.rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
            holder.riv_logo = (ImageView) convertView.findViewById(R.id.riv_logo);
            // Listeners are attached once per inflated row and survive recycling. They hold no
            // position, so the receiver must read the bean from the clicked view's tag.
            holder.rl_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myClicker.doWork(view,0);
                }
            });

            holder.tv_do.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myClicker.doWork(view,1);
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FriendListBean.FriendBean friendBean = list.get(i);
        // The tags are reset on every bind because a recycled view may still hold the previous
        // row's bean, and a click would then report the wrong entry.
        holder.rl_bg.setTag(friendBean);
        holder.tv_do.setTag(friendBean);
        String name = list.get(i).name;
        String logo = list.get(i).logo;
        holder.tv_name.setText(name);
        // The logo field goes through StringUtil.getPicUrl before ImageLoader loads it into the
        // avatar view with MyApplication.headerOptions.
        ImageLoader.getInstance().displayImage(StringUtil.getPicUrl(logo), holder.riv_logo, MyApplication.headerOptions);

        // equals is called on the current user's id, so that id must be non-null when rows are
        // bound; a null friendBean.id just compares unequal.
        if(MyApplication.getInstance().getUserinfobean().getUser_id().equals(friendBean.id)){
            // INVISIBLE rather than GONE keeps the button's space, so the layout of the user's own
            // row does not shift.
            holder.tv_do.setVisibility(View.INVISIBLE);
        }else{
            holder.tv_do.setVisibility(View.VISIBLE);
            // Status 1 shows "已添加" on a transparent background and 10 shows "已发送"; any other value
            // shows "添加", which is the only clickable state. Every branch sets text, background
            // and clickability, so a recycled row keeps nothing from the entry it showed before.
            if(friendBean.isfriend == 1){
                holder.tv_do.setText("已添加");
                holder.tv_do.setBackgroundResource(android.R.color.transparent);
                holder.tv_do.setClickable(false);
            }else if(friendBean.isfriend == 10){
                holder.tv_do.setText("已发送");
                holder.tv_do.setBackgroundResource(R.drawable.circle_gray_bg);
                holder.tv_do.setClickable(false);
            }else{
                holder.tv_do.setText("添加");
                holder.tv_do.setBackgroundResource(R.drawable.circle_gray_bg);
                holder.tv_do.setClickable(true);
            }
        }


        return convertView;
    }


    /**
     * 记录需要显示的条目的控件
     */
    class ViewHolder {

        TextView tv_name,tv_do;
        ImageView riv_logo;
        RelativeLayout rl_bg;

    }

}
