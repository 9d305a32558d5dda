/*
 * Shows the sub-entries that HangYeActivity passes in under the "data" extra, and returns the
 * tapped entry's name and id through the same "data" and "datatwo" result extras that the first
 * level uses. Nothing is fetched here; the list is fixed when the screen is created.
 */
package com.obbero.worker.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obbero.worker.BaseActivity;
import com.obbero.worker.R;
import com.obbero.worker.adapter.HangYeadapter;
import com.obbero.worker.bean.IndustryListBean;

import java.util.ArrayList;
import java.util.List;

public class HangYeTwoActivity extends BaseActivity{
    private ListView listView1;
    private List<IndustryListBean.HangYeBean> dbs;
    private HangYeadapter    adapter;
    private Intent bigIntent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_hangye);
        setTitle(R.string.hangyeleibie, true, TITLE_TYPE_IMG, R.drawable.back_left,true, TITLE_TYPE_TEXT, R.string.kong);
        initViews();
        initData();
        initListener();
        registerBack();
    }
    private void initListener() {
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads name and id here, where the first level reads fname and fid.
                setDatafinish(dbs.get(position).name, dbs.get(position).id);
            }
        });
    }
    private void setDatafinish(String fname,String fid) {
        Intent data = new Intent();
        data.putExtra("data", fname);
        data.putExtra("datatwo", fid);
        setResult(RESULT_OK, data);
        finish();
    }
    private void initData() {
        dbs = new ArrayList<IndustryListBean.HangYeBean>();
        bigIntent = getIntent();
        // Without the extra, the list stays empty and the screen still opens.
        if(bigIntent.hasExtra("data")){
            ArrayList<IndustryListBean.HangYeBean> hangyelistdata = (ArrayList<IndustryListBean.HangYeBean>) bigIntent.getSerializableExtra("data");
            dbs.addAll(hangyelistdata);
        }
        adapter = new HangYeadapter(this, dbs);
        // Arrows are hidden because the entries here have no further level.
        adapter.setHasArrow(false);
        listView1.setAdapter(adapter);
    }
    private void initViews() {
        listView1= (ListView)findViewById(R.id.listView1);
    }
}
