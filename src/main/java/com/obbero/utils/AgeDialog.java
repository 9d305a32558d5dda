/*
 * Shows a wheel of ages 1 to 100 in a full-width dialog and hands the chosen value back as a
 * string. Callers construct it, call setItemClickListener with a context, listener and current
 * age, then show it. onCreate inflates the layout, fills the wheel and wires the two buttons.
 * Confirm passes the wheel's selected item to the listener, while cancel only closes the dialog.
 */
package com.obbero.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.lee.wheel.widget.WheelView;
import com.obbero.worker.R;
import com.obbero.worker.adapter.SelectListadapter;

/** 年龄dialog */
public class AgeDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView tv_cancle, tv_sure, tv_default;
    private WheelView wlv1;
    private SelectListadapter adapter;
    /**
     * Wheel values: slot 0 holds 1 and slot 99 holds 100, as filled in initdata.
     */
    private int[] nums = new int[100];
    private AgeItemClickListener itemClickListener;
    private String age;

    public AgeDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Must run before show, because onCreate hands this context to the adapter and onClick calls
     * this listener.
     */
    public void setItemClickListener(Context context, AgeItemClickListener itemClickListener, String age) {
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.age = age;
    }

    // 创建
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_threenumber);
        // Runs after setContentView so the window spans the screen width and wraps its height.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        init();
        initdata();
        setListener();
    }

    // 初始化
    public void init() {
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_default = (TextView) findViewById(R.id.tv_default);
        wlv1 = (WheelView) findViewById(R.id.wheel1);
        wlv1.setScrollCycle(true);
    }

    // 加载数据
    private void initdata() {
        for (int i = 1; i <= 100; i++) {
            nums[i - 1] = i;
        }
        // The passed age is only shown as text and does not move the wheel.
        tv_default.setText(age);
        adapter = new SelectListadapter(context, nums);
        wlv1.setAdapter(adapter);
    }

    // 设置监听
    private void setListener() {
        tv_cancle.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
    }

    // 声明接口
    public interface AgeItemClickListener {
        void getage(String age);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                break;
            case R.id.tv_sure:
                itemClickListener.getage(String.valueOf(wlv1.getSelectedItem()));
                dismiss();

                break;
        }
        dismiss();
    }

}
