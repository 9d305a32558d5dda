/*
 * Lists the PDF report addresses passed in the "data" extra as numbered labels and opens the
 * tapped one in PDFViewActivity when its address ends in a PDF extension. startA builds the
 * launching intent, and pdfUrls and labels are built together so their indexes match.
 */
package com.obbero.worker.zzsy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obbero.utils.ToastUtil;
import com.obbero.worker.BaseActivity;
import com.obbero.worker.R;
import com.obbero.worker.mine.PDFViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName PdfTestReportActivity
 * @Description PDF检测报告
 */
public class PdfTestReportActivity extends BaseActivity {
	private ListView listView1;
	private ArrayAdapter<String> zladapter;
	private List<String> pdfUrls;
	private String selectData;
	private List<String> labels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);
		setTitle(R.string.pdftestreport, true, TITLE_TYPE_IMG, R.drawable.back_left, true, TITLE_TYPE_TEXT,
				R.string.kong);
		initViews();
		initData();
		initListener();
		registerBack();
	}

	private void initListener() {
		listView1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// pdfUrls and labels share indexes, so the tapped label's position picks the matching
				// address.
				selectData = pdfUrls.get(position);
				Intent intent = new Intent(PdfTestReportActivity.this,
						PDFViewActivity.class);
				// Only the all-lowercase or all-uppercase suffix is accepted; an address ending in
				// ".Pdf", for example, only shows the toast.
				if (selectData.endsWith(".pdf") || selectData.endsWith(".PDF")) {
					intent.putExtra("data", selectData);
					startActivity(intent);
				} else {
					ToastUtil.makeShortText(ctx, "pdf文件不存在");
				}
			}
		});
	}

	private void initData() {
		pdfUrls = new ArrayList<String>();
		labels = new ArrayList<String>();
		// Without the extra the list stays empty and no labels are shown.
		if (getIntent().hasExtra("data")) {
			pdfUrls.addAll(getIntent().getStringArrayListExtra("data"));
		}
		for (int i = 0; i < pdfUrls.size(); i++) {
			// Labels count from 1, so the first address gets the suffix 1.
			labels.add("检测报告" + (i + 1));
		}
		zladapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, labels);
		listView1.setAdapter(zladapter);
	}

	private void initViews() {
		listView1 = (ListView) findViewById(R.id.lv_content);
	}

	/**
	 * Puts the list under the same "data" key that initData reads.
	 */
	public static void startA(Context context, ArrayList<String> arrayList) {
		Intent intent = new Intent(context, PdfTestReportActivity.class);
		intent.putStringArrayListExtra("data", arrayList);
		context.startActivity(intent);
	}
}
