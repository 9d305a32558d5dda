/*
 * Displays a title and a text body passed in by startA. The title goes under the extra "data" and
 * the body under "datatwo", and onCreate reads them back for the title bar and the single
 * TextView.
 */
package com.obbero.worker.zzsy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.obbero.worker.BaseActivity;
import com.obbero.worker.R;

public class ContentActivity extends BaseActivity {
	private String content;
	private TextView tv_content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_textview);
		String bt=getIntent().getStringExtra("data");
		content=getIntent().getStringExtra("datatwo");
		setTitle(bt, true, TITLE_TYPE_IMG,R.drawable.back_left, true, TITLE_TYPE_TEXT, R.string.kong);
		initView();
		initData();
		registerBack();
	}
	private void initData() {
		// content is read in onCreate and initView runs before this call, so tv_content is found
		// before its text is set.
		tv_content.setText(content);
		
	}
	private void initView() {
		tv_content=(TextView) findViewById(R.id.tv_content);
		
	}
	public static void startA(Context context,String bt,String con) {
		Intent intent = new Intent(context, ContentActivity.class);
		intent.putExtra("data",bt);
		intent.putExtra("datatwo", con);
		context.startActivity(intent);
	}
}
