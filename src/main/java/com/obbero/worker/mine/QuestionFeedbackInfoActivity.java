/*
 * Shows one feedback entry. It reads the entry's code from the "data" extra, requests its details,
 * and fills four text views and a grid of picture URLs. Tapping a picture opens
 * LookOneImageActivity with that URL. The grid adapter and the click listener share arrayList, so
 * a grid position indexes the same list the adapter draws from.
 */
package com.obbero.worker.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obbero.customview.NoScrollGridView;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.ToastUtil;
import com.obbero.worker.BaseActivity;
import com.obbero.worker.LookOneImageActivity;
import com.obbero.worker.R;
import com.obbero.worker.adapter.PicsAdapter;
import com.obbero.worker.bean.FeedbackInfoBean;

import java.util.ArrayList;

public class QuestionFeedbackInfoActivity extends BaseActivity {

	private TextView tv_time, tv_age, tv_productnum, tv_feedbackcontent;
	private NoScrollGridView mgv_content;
	private Intent intent, bigIntent;
	private PicsAdapter adapter;
	private ArrayList<String> arrayList;
	private String report_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_questionfeedbackinfo);

		setTitle(R.string.myquestionfeedbackinfo, true, TITLE_TYPE_IMG, R.drawable.back_left,
				true, TITLE_TYPE_TEXT, R.string.kong);

		// initViews must come first because initData sets the adapter on mgv_content and
		// initListener attaches to the same grid.
		initViews();
		initData();
		initListener();
		registerBack();
	}

	private void initListener() {

		mgv_content
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						Intent intent = new Intent(QuestionFeedbackInfoActivity.this,
								LookOneImageActivity.class);
						// The position indexes arrayList directly, which matches because the
						// adapter is built on this same list.
						intent.putExtra("url", arrayList.get(position));
						startActivity(intent);
					}
				});

	}

	private void initData() {

		bigIntent = getIntent();
		// Without a "data" extra no request is sent and the screen stays empty.
		if (bigIntent.hasExtra("data")) {
			report_code = bigIntent.getStringExtra("data");

			// 加载信息
			HttpMethodUtil.meFeedbackShow(this, report_code);
		}

		arrayList = new ArrayList<>();

		adapter = new PicsAdapter(QuestionFeedbackInfoActivity.this, arrayList);

		mgv_content.setAdapter(adapter);
	}

	private void initViews() {

		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_productnum = (TextView) findViewById(R.id.tv_productnum);
		tv_feedbackcontent = (TextView) findViewById(R.id.tv_feedbackcontent);
		mgv_content = (NoScrollGridView) findViewById(R.id.mgv_content);

	}

	@Override
	public void backSuccessHttp(String info, int cmdId) {
		super.backSuccessHttp(info, cmdId);

		switch (cmdId) {
		case HttpStaticApi.HTTP_MEFEEDBACKSHOW:
			FeedbackInfoBean fb = GsonUtil
					.GsonToBean(info, FeedbackInfoBean.class);
			if (fb.state == 1) {
				tv_time.setText(fb.add_time) ;
				tv_age.setText(fb.name) ;
				tv_productnum.setText(fb.article_code) ;
				tv_feedbackcontent.setText(fb.content) ;
				// Pictures are appended only when the reply has at least one URL; otherwise the
				// grid stays empty.
				if ( fb.pic_url_arr != null && fb.pic_url_arr.size() > 0) {
					arrayList.addAll(fb.pic_url_arr) ;
					adapter.notifyDataSetChanged() ;
				}
			} else {
				ToastUtil.makeShortText(this, fb.message) ;
			}
			break;

		default:
			break;
		}

	}
}
