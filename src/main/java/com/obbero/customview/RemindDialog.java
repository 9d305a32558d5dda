/*
 * Shows a one-button reminder dialog. The constructor stores the title, message and button label,
 * and onCreate puts them into the views of R.layout.dialog_public. show() displays the dialog and
 * plays a 700 ms scale-up of the main layout. Tapping the button calls the optional
 * ItemClickListener.left() and then dismisses the dialog.
 */
package com.obbero.customview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbero.worker.R;

public class RemindDialog extends Dialog implements View.OnClickListener {
	private ItemClickListener itemClickListener;
	private TextView tv_sure, tv_content,tv_title;
	private RelativeLayout main;
	private String title,content,todo;

	/**
	 * The texts are only stored here. Dialog runs onCreate on the first show, and only onCreate
	 * copies them into the views.
	 */
	public RemindDialog(Context context,String title,String content,String todo, int theme) {
		super(context, theme);
		this.title = title;
		this.content = content;
		this.todo = todo;
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_public);
		setCanceledOnTouchOutside(false);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_sure = (TextView) findViewById(R.id.tv_sure);
		tv_title = (TextView) findViewById(R.id.tv_title);
		main = (RelativeLayout) findViewById(R.id.main);
		tv_content.setText(content);
		tv_title.setText(title);
		tv_sure.setOnClickListener(this);
		tv_sure.setText(todo);
	}

	@Override
	public void onClick(View v) {
		/** 这里添加每个子控件要的出发事件,参数v就是当前按下的控件* */
		switch (v.getId()) {
			case R.id.tv_sure:
				if (itemClickListener != null) {
					// The listener runs before dismiss, while the dialog is still on screen.
					itemClickListener.left();
				}
				this.dismiss();
				break;
			default:
				break;
		}
	}

	public interface ItemClickListener {
		void left();
	}

	@Override
	public void show() {
		if (!RemindDialog.this.isShowing()) {
			super.show();
			// This must follow super.show(), because the first show triggers onCreate, which is
			// where main is found; before that, main is null.
			animation(700);
		}
	}
	public void animation(int time){
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(main, "scaleX", 0.1F,0.5f,1.0F).setDuration(time), ObjectAnimator.ofFloat(main, "scaleY", 0.1F,0.5F,1F).setDuration(time));
		set.start();
	}
}
