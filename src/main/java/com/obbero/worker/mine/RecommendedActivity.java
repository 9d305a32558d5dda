/*
 * Shows recommended friends in up to three labelled groups and lets the user send a friend request
 * from a row. On create, `refresh` sends the recommendation request. `backSuccessHttp` then
 * rebuilds the shared `rds` list that the adapter draws from, putting a label entry ahead of each
 * non-empty group. Row taps come back through `doWork`, which stores the tapped entry in `rb`. The
 * friend-apply reply and the delete dialog both act on `rb`, so it must be set by a tap before
 * either runs.
 */
package com.obbero.worker.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.DialogUtils;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.PullToRefreshViewUtils;
import com.obbero.utils.ToastUtil;
import com.obbero.worker.BaseActivity;
import com.obbero.worker.MyApplication;
import com.obbero.worker.MyClicker;
import com.obbero.worker.R;
import com.obbero.worker.adapter.RecommendedAdapter;
import com.obbero.worker.bean.DataBean;
import com.obbero.worker.bean.RecommendedBean;

import java.util.ArrayList;
import java.util.List;

public class RecommendedActivity extends BaseActivity implements MyClicker {
    private int page = 1;
    private PullToRefreshListView ptrListView;
    private ListView lvData;
    private List<RecommendedBean.Recommend> rds;
    private RecommendedAdapter adapter;
    /**
     * Entry from the most recent row tap. Each new tap overwrites it, so the apply reply and the
     * delete dialog always act on the last row tapped.
     */
    private RecommendedBean.Recommend rb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_groupchat);
        setTitle(R.string.recommended, true, TITLE_TYPE_IMG, R.drawable.back_left, true, TITLE_TYPE_TEXT, R.string.kong);
        initViews();
        initData();
        initListener();
        registerBack();
        // Runs after `initData` because the reply handler writes into `rds` and calls the adapter,
        // both of which `initData` creates.
        refresh();
    }

    private void initListener() {
        ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
                // The spinner and the toast are driven by a fixed 3000 ms timer, not by the
                // network reply, so they appear after three seconds whether or not the request has
                // finished.
                MyApplication.handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // `onRefreshComplete` is only called while the view still reports
                        // refreshing.
                        if (ptrListView.isRefreshing()) {
                            ptrListView.onRefreshComplete();
                        }
                        ToastUtil.makeShortText(RecommendedActivity.this, "刷新完成");

                    }
                }, 3000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    private void initData() {
        rds = new ArrayList<RecommendedBean.Recommend>();
        // The adapter is given this same list object. All later updates change `rds` in place and
        // then call `notifyDataSetChanged`, so `rds` must not be reassigned.
        adapter = new RecommendedAdapter(this, rds, this);
        lvData.setAdapter(adapter);
    }

    @Override
    public void doWork(View v, int methodkey) {
        switch (methodkey) {
            case 0:
                // The tapped view's tag carries its `Recommend`. Key 0 sends a friend request with
                // the entry's id and the group type code set in `backSuccessHttp`. Key 1 only
                // records the selection, and other keys are ignored.
                rb = (RecommendedBean.Recommend) v.getTag();
                HttpMethodUtil.applyFriend(this, rb.id, rb.type);
                break;
            case 1:
                rb = (RecommendedBean.Recommend) v.getTag();
                break;
            default:
                break;
        }
    }

    /**
     * Button index 1 removes `rb` from the local list only; no request is sent. Index 2 and any
     * other index do nothing.
     */
    public Dialog getDeleteDialog() {
        return DialogUtils.getDialogOne(RecommendedActivity.this, new DialogUtils.DoWhat() {
            @Override
            public void doWhat(int index) {
                switch (index) {
                    case 1:
                        rds.remove(rb);
                        adapter.notifyDataSetChanged();
                        break;
                    case 2:
                        break;
                    default:
                        break;
                }
            }
        }, "确定要删除该条记录");
    }

    private void refresh() {
        page = 1;
        showWaitDialog();
        HttpMethodUtil.recommend(RecommendedActivity.this);
    }

    private void initViews() {
        ptrListView = (PullToRefreshListView) findViewById(R.id.prlv_content);
        PullToRefreshViewUtils.setText(ptrListView, RecommendedActivity.this, 2);
        // 设置上拉加载和下拉刷新
        ptrListView.setMode(PullToRefreshBase.Mode.DISABLED);
        lvData = ptrListView.getRefreshableView();
    }

    @Override
    public void backSuccessHttp(String json, int type) {
        super.backSuccessHttp(json, type);
        DataBean br;
        switch (type) {
            case HttpStaticApi.HTTP_RECOMMEND:
                // The list is emptied and redrawn before the reply is checked, so a reply with a
                // state other than 1 leaves an empty list plus the server's message.
                rds.clear();
                adapter.notifyDataSetChanged();
                RecommendedBean grb = GsonUtil.GsonToBean(json, RecommendedBean.class);
                if (grb.state == 1) {
                    if(grb.hangyehaoyou!=null&&grb.hangyehaoyou.size()>0){
                        // Label entry: a `Recommend` with only `name` set, placed directly ahead
                        // of the group it names.
                        RecommendedBean.Recommend r = new RecommendedBean.Recommend();
                        r.name = "行业好友";
                        rds.add(r);
                        // Each member of the first group gets type "2", the second group "1", and
                        // the third "3". `doWork` later sends this code with the friend request.
                        // For example, two members in the first group and none in the others gives
                        // `rds` = [label, m1 (type 2), m2 (type 2)].
                        for(int i=0;i<grb.hangyehaoyou.size();i++){
                            grb.hangyehaoyou.get(i).type ="2";
                        }
                        rds.addAll(grb.hangyehaoyou);
                    }
                    // Groups are appended in a fixed order (first, second, third), and any null or
                    // empty group is skipped together with its label.
                    if(grb.diquhaoyou!=null&&grb.diquhaoyou.size()>0){
                        RecommendedBean.Recommend r = new RecommendedBean.Recommend();
                        r.name = "地区好友";
                        rds.add(r);
                        for(int i=0;i<grb.diquhaoyou.size();i++){
                            grb.diquhaoyou.get(i).type ="1";
                        }
                        rds.addAll(grb.diquhaoyou);
                    }
                    if(grb.nianlinghaoyou!=null&&grb.nianlinghaoyou.size()>0){
                        RecommendedBean.Recommend r = new RecommendedBean.Recommend();
                        r.name = "年龄好友";
                        rds.add(r);
                        for(int i=0;i<grb.nianlinghaoyou.size();i++){
                            grb.nianlinghaoyou.get(i).type ="3";
                        }
                        rds.addAll(grb.nianlinghaoyou);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.makeShortText(RecommendedActivity.this, grb.message);
                }
                break;
            // State 1 changes nothing. State 2 clears `isClick` on the tapped entry and reloads
            // the contacts screen's friend list. Any other state shows the server message.
            case HttpStaticApi.HTTP_APPLYFRIEND:
                br = GsonUtil.GsonToBean(json, DataBean.class);
                if (br.state == 1) {
                } else if (br.state == 2) {
                    rb.isClick = false ;
                    adapter.notifyDataSetChanged();
                    // `instance` is null once the contacts screen has been destroyed, so the
                    // reload is only requested while that screen exists.
                    if(TongXunLuActivity.instance!=null){
                        TongXunLuActivity.instance.refresh();
                    }
                } else {
                    ToastUtil.makeShortText(RecommendedActivity.this,
                            br.message);
                }

                break;



        }
    }
}
