/*
 * Shows the user's friend list under a header with three shortcut rows, plus a side letter bar
 * that scrolls to the first friend under the touched letter. `refresh` requests the list, and
 * `backSuccessHttp` rebuilds `dbs` from the reply. The public static `instance` lets another
 * screen, such as `RecommendedActivity`, trigger that reload while this one exists. Row taps go to
 * `doWork`, which stores the tapped friend in `fb`; the delete dialog and the delete reply both
 * act on `fb`. The right title action opens the friend search screen.
 */
package com.obbero.worker.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obbero.customview.SideBar;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.DialogUtils;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.PaiXuUtils;
import com.obbero.utils.ToastUtil;
import com.obbero.worker.BaseActivity;
import com.obbero.worker.MyClicker;
import com.obbero.worker.R;
import com.obbero.worker.adapter.MyFriendsAdapter;
import com.obbero.worker.bean.FriendListBean;
import com.obbero.worker.bean.ModelBean;
import com.obbero.worker.bean.SimpleBean;
import com.obbero.worker.login.PersonInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class TongXunLuActivity extends BaseActivity implements View.OnClickListener, MyClicker {
    private SideBar sideBar;
    private ListView listView1;
    private FriendListBean.FriendBean fb;

    private LinearLayout ll_newfriend, ll_recomment, ll_goupchat;
    private AlertDialog dg;
    private List<FriendListBean.FriendBean> dbs;
    private MyFriendsAdapter adapter;
    private Intent intent;
    /**
     * Set in `initData` and reset to null in `onDestroy`; callers elsewhere check it for null
     * before use.
     */
    public static TongXunLuActivity instance = null;
    private View headerview;
    private TextView tv_unreadmsg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_tongxunlu);
        setTitle(R.string.tongxunlu, true, TITLE_TYPE_IMG, R.drawable.back_left, true,
                TITLE_TYPE_TEXT, R.string.add_friend);
        initViews();
        initData();
        initListener();
        registerBack();
        rightDo();
        // Sent after `initViews` and `initData`, so the list, adapter and header already exist
        // when the reply arrives.
        refresh();
    }

    @Override
    protected void rightDoWhat() {
        super.rightDoWhat();
        // The right-hand title button opens the friend search screen.
        openActivity(SearchActivity.class);
    }

    public void refresh() {
        HttpMethodUtil.friendlist(TongXunLuActivity.this);
    }

    private void initListener() {
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                if (adapter == null) {
                    return;
                }
                // Only the first character of the touched letter is used. A result of -1 means no
                // friend falls under it, and the list is left where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    // List positions include the header rows, so their count is added. For
                    // example, a section at adapter position 4 with one header gives
                    // `setSelection(5)`.
                    listView1.setSelection(position + listView1.getHeaderViewsCount());
                }
            }
        });

        ll_newfriend.setOnClickListener(this);
        ll_recomment.setOnClickListener(this);
        ll_goupchat.setOnClickListener(this);
    }

    private void initData() {
        instance = this;

        dbs = new ArrayList<FriendListBean.FriendBean>();
        adapter = new MyFriendsAdapter(this, dbs, this);
        listView1.setAdapter(adapter);
    }

    private void initViews() {
        sideBar = (SideBar) findViewById(R.id.sideBar1);
        listView1 = (ListView) findViewById(R.id.listView1);

        headerview = LayoutInflater.from(this).inflate(R.layout.header_activity_tongxunlu, null);

        // The header is added in `initViews`, which runs before `setAdapter` in `initData`; older
        // Android versions only accept a header added before the adapter.
        listView1.addHeaderView(headerview);

        ll_newfriend = (LinearLayout) headerview.findViewById(R.id.ll_newfriend);
        ll_recomment = (LinearLayout) headerview.findViewById(R.id.ll_recomment);
        ll_goupchat = (LinearLayout) headerview.findViewById(R.id.ll_goupchat);

        tv_unreadmsg = (TextView) headerview.findViewById(R.id.tv_unreadmsg);

        // Built once and reused. Its callback ignores the button index and always opens the
        // personal info screen.
        dg = DialogUtils.getDialogFour(TongXunLuActivity.this, new DialogUtils.DoWhat() {
            @Override
            public void doWhat(int index) {
                openActivity(PersonInfoActivity.class);
            }
        }, "完善信息", "完善信息才能更好的使用劳动者APP"
        );
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_newfriend:
                openActivity(NewFriendActivity.class);
                break;
            case R.id.ll_recomment:
                // When the profile-complete flag is "0", the prompt dialog is shown instead of the
                // recommendations screen.
                if(application.getUserinfobean().getIsPerfectinfo().equals("0")){
                    dg.show();
                }else{
                    openActivity(RecommendedActivity.class);
                }
                break;
            case R.id.ll_goupchat:
                openActivity(GroupChatActivity.class);
                break;

            default:
                break;
        }
    }

    @Override
    public void doWork(View v, int methodkey) {
        switch (methodkey) {
            case 0:
                // Key 0 opens the friend's profile, passing only the id. Key 1 asks for
                // confirmation before deleting. Other keys are ignored.
                fb = (FriendListBean.FriendBean) v.getTag();
                intent = new Intent(this,FriendInfoActivity.class);
                intent.putExtra("data",fb.id);
                startActivity(intent);
                break;
            case 1:
                fb = (FriendListBean.FriendBean) v.getTag();
                getDeleteDialog().show();
                break;
        }
    }

    public Dialog getDeleteDialog() {
        // A new dialog is built on each call. Button index 1 only sends the delete request for
        // `fb`; the row is removed later, when the reply reports success.
        return DialogUtils.getDialogOne(ctx, new DialogUtils.DoWhat() {
            @Override
            public void doWhat(int index) {
                switch (index) {
                    case 1:
                        // 这里发请求删除
                        HttpMethodUtil.delFriend(TongXunLuActivity.this,fb.id);
                        break;
                    case 2:
                        break;
                    default:
                        break;
                }
            }
        }, "确定要删除该条记录");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void backSuccessHttp(String json, int type) {
        super.backSuccessHttp(json, type);
        FriendListBean b;
        SimpleBean s;
        switch (type) {
            case HttpStaticApi.HTTP_FRIENDLIST:
                // `dbs` is cleared before the reply is parsed, so a failed reply or an empty list
                // leaves no friends in it.
                dbs.clear();
                b = GsonUtil.GsonToBean(json, FriendListBean.class);
                if (b.state == 1) {
                    if (b.list != null && b.list.size() > 0) {
                        // Each friend is passed through `ModelBean.setUserHead`, and the value it
                        // returns is what gets stored.
                        for (FriendListBean.FriendBean f : b.list) dbs.add(ModelBean.setUserHead(f));
                        // `dbs` is replaced by whatever list `sortFriends` returns.
                        dbs = PaiXuUtils.sortFriends(dbs);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.makeShortText(TongXunLuActivity.this, "没有更多数据");
                    }
                } else {
                    ToastUtil.makeShortText(TongXunLuActivity.this, b.message);
                }
                break;
            case HttpStaticApi.HTTP_DELFRIEND:
                s = GsonUtil.GsonToBean(json, SimpleBean.class);
                if (s.state == 1) {
                    // On state 1 the friend tapped last is removed locally; any other state shows
                    // the server message and keeps the row.
                    dbs.remove(fb);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.makeShortText(TongXunLuActivity.this, s.message);
                }
                break;
        }
    }


}
