/*
 * Lets the user pick an industry from a two-level list fetched from the server, and returns the
 * choice to the caller as the result extras "data" (name) and "datatwo" (id). The list is
 * requested in onCreate and filled in backSuccessHttp. Tapping an entry that has sub-entries opens
 * HangYeTwoActivity with request code 100, and that result is passed on unchanged; tapping an
 * entry without sub-entries returns it directly.
 */
package com.obbero.worker.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obbero.http.HttpMethodUtil;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.ToastUtil;
import com.obbero.worker.BaseActivity;
import com.obbero.worker.R;
import com.obbero.worker.adapter.HangYeadapter;
import com.obbero.worker.bean.IndustryListBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HangYeActivity extends BaseActivity{
    private ListView       listView1;
    /**
     * Created empty in initData, so the click handler and the later addAll share one list
     * instance.
     */
    private List<IndustryListBean.HangYeBean> dbs;
    private HangYeadapter    adapter;
    private Intent         intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_hangye);
        setTitle(R.string.hangye, true, TITLE_TYPE_IMG, R.drawable.back_left,true, TITLE_TYPE_TEXT, R.string.kong);
        initViews();
        initData();
        initListener();
        registerBack();
        showWaitDialog(); 
        HttpMethodUtil.industryList(this);
    }
    private void initListener() {
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IndustryListBean.HangYeBean hangyeBean = dbs.get(position);
                // A null or empty info list marks a leaf entry, whose fname and fid are returned
                // at once.
                if (hangyeBean.info!=null&&hangyeBean.info.size()>0) {
                    intent = new Intent(HangYeActivity.this,HangYeTwoActivity.class);
                    // The cast to Serializable is needed for putExtra; HangYeTwoActivity reads the
                    // value back as an ArrayList.
                    intent.putExtra("data", (Serializable)hangyeBean.info);
                    HangYeActivity.this.startActivityForResult(intent, 100);
                }else {
                    setDatafinish(hangyeBean.fname, hangyeBean.fid);
                }
            }
        });
    }
    /**
     * Sets RESULT_OK with the name and id and closes, so the caller receives exactly one pick.
     */
    private void setDatafinish(String fname,String fid) {
        Intent data = new Intent();
        data.putExtra("data", fname);
        data.putExtra("datatwo", fid);
        setResult(RESULT_OK, data);
        finish();
    }
    private void initData() {
        dbs = new ArrayList<IndustryListBean.HangYeBean>();
    }
    private void initViews() {
        listView1= (ListView)findViewById(R.id.listView1);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty second-level result fails this check and leaves this screen open
        // for another choice.
        if (resultCode == RESULT_OK&&requestCode==100&&data!=null) {
            String name =data.getStringExtra("data");
            String id =data.getStringExtra("datatwo");
            setDatafinish(name,id);
        }
    }
    @Override
    public void backSuccessHttp(String resultJson, int requestN) {
        super.backSuccessHttp(resultJson, requestN);
        IndustryListBean db = GsonUtil.GsonToBean(resultJson, IndustryListBean.class);
        if (db.state == 1) {
            if (db.list!=null&&db.list.size()>0) {
                // The adapter is created only when the list is non-empty, so an empty reply leaves
                // the ListView without an adapter.
                dbs.addAll(db.list);
                adapter = new HangYeadapter(this, dbs);
                listView1.setAdapter(adapter);
            }
        }else {
            ToastUtil.makeShortText(this, db.message);
        }
    }
}
