/*
 * Shows a full-width dialog offering take photo, pick from album and cancel, and forwards the
 * first two choices to an optional, null-checked PhotoItemClickListener. Each click on any of the
 * three buttons closes the dialog after the callback. A touch that ends above the ll_content view
 * also closes it.
 */
package com.obbero.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.obbero.worker.R;

/** 拍照dialog */

public class PhotoDialog extends Dialog implements View.OnClickListener {
    private PhotoItemClickListener itemClickListener;
    private TextView tv_cancel, tv_picPhoto, tv_takePhoto;

    public PhotoDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Can be called before or after show, because onClick reads the field at click time; without
     * it, clicks only close the dialog.
     */
    public void setItemClickListener(PhotoItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    // 创建
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_pic);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        init();
        setListener();
    }

    // 初始化
    public void init() {
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_takePhoto = (TextView) findViewById(R.id.tv_takePhoto);
        tv_picPhoto = (TextView) findViewById(R.id.tv_picPhoto);
    }

    // 设置监听
    private void setListener() {
        tv_cancel.setOnClickListener(this);
        tv_takePhoto.setOnClickListener(this);
        tv_picPhoto.setOnClickListener(this);
    }

    // 声明接口
    public interface PhotoItemClickListener {
        void takephoto();

        void album();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_picPhoto:
                if (itemClickListener != null) {
                    itemClickListener.album();
                }
                break;

            case R.id.tv_takePhoto:
                if (itemClickListener != null) {
                    itemClickListener.takephoto();
                }
                break;
        }
        dismiss();
    }

    // 实现当点击范围超出dialog弹出框的范围时，也是关闭dialog
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getTop is relative to ll_content's parent. Example: with top at 800, a touch released at
        // y 300 dismisses, while one at y 900 leaves the dialog open.
        int top = findViewById(R.id.ll_content).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < top)
                dismiss();
        }
        // Returns true for each event, so the touch counts as handled whether or not it dismissed
        // the dialog.
        return true;
    }

}
