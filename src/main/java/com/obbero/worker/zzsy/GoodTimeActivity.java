/*
 * Shows a product's lifetime details from values that startA passes as intent extras. These are a
 * time string split into year, month and day labels, three more text fields, and an image loaded
 * from a URL. Tapping the image opens LookOneImageActivity with the same URL.
 */
package com.obbero.worker.zzsy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbero.utils.StringUtil;
import com.obbero.worker.BaseActivity;
import com.obbero.worker.LookOneImageActivity;
import com.obbero.worker.MyApplication;
import com.obbero.worker.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GoodTimeActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodtime);
		// Keys map to startA's parameters: "data" holds scrapDate, "datatwo" holds useAfterOpening,
		// and "datathree" holds content.
		time=getIntent().getStringExtra("time");
		scrapDate=getIntent().getStringExtra("data");
		useAfterOpening=getIntent().getStringExtra("datatwo");
		content=getIntent().getStringExtra("datathree");
		url = getIntent().getStringExtra("url");
		setTitle("产品使用寿命说明", true, TITLE_TYPE_IMG,R.drawable.back_left, true, TITLE_TYPE_TEXT, R.string.kong);
		initView();
		initData();
		registerBack();
		// The listener is set after initView, which assigns iv_pic; setting it earlier would hit a
		// null field.
		iv_pic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent data = new Intent(GoodTimeActivity.this,
						LookOneImageActivity.class);
				data.putExtra("url", url);
				startActivity(data);
			}
		});
	}
	private void initData() {
		// All three date labels come from the same time string, passed to StringUtil.getString
		// with a single marker for the year and a pair of markers for the month and the day.
		tv_year1.setText(StringUtil.getString(time,"年"));
		tv_month1.setText(StringUtil.getString(time,"年","月"));
		tv_day1.setText(StringUtil.getString(time,"月","日"));
		// tv_day2 shows scrapDate, tv_day3 shows useAfterOpening, and tv_time6 shows content,
		// following the key mapping in startA.
		tv_day2.setText(scrapDate);
		tv_day3.setText(useAfterOpening);
		tv_time6.setText(content);
		// The same url shown here is passed to the full-image viewer when the image is tapped;
		// MyApplication.options supplies the loader's display settings.
		ImageLoader.getInstance().displayImage(url, iv_pic, MyApplication.options);
	}
	private void initView() {
		tv_year1=(TextView) findViewById(R.id.tv_year1);
		tv_month1=(TextView) findViewById(R.id.tv_month1);
		tv_day1=(TextView) findViewById(R.id.tv_day1);
		tv_day2=(TextView) findViewById(R.id.tv_day2);
		tv_day3=(TextView) findViewById(R.id.tv_day3);
		tv_time6=(TextView) findViewById(R.id.tv_time6);
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		
	}
	private String time;
	private String scrapDate;
	private String useAfterOpening;
	private String content,url;
	
	/**
	 * Callers pass time, scrapDate, useAfterOpening, content and url in that order, but the extras
	 * use other keys. onCreate must read the same key for each value so that it lands in the right
	 * field.
	 */
	public static void startA(Context con,String time,String scrapDate,String useAfterOpening,String content,String url) {
		Intent intent = new Intent(con, GoodTimeActivity.class);
		intent.putExtra("data",scrapDate);
		intent.putExtra("datatwo", useAfterOpening);
		intent.putExtra("datathree", content);
		intent.putExtra("time", time);
		intent.putExtra("url", url);
		con.startActivity(intent);
	}
	private TextView tv_year1,tv_month1;
	private TextView tv_day1,tv_day2;
	private TextView tv_day3;
	private TextView tv_time6;
	private ImageView iv_pic;
}
