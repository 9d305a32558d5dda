/*
 * Shows the photos of one album, passed as the "aibum" extra, in a grid where taps toggle
 * selection up to count pictures. Each selection change updates paths, ids and gl_arr, and inite
 * then resizes the bottom strip that shows the chosen photos. The confirm button returns paths
 * under "data" with RESULT_OK. chooseNum starts from MyApplication.selectimages, so pictures
 * already attached on the calling screen count toward the limit.
 */
package com.obbero.worker.zzsy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbero.utils.ToastUtil;
import com.obbero.worker.LookOneImageActivity;
import com.obbero.worker.MyApplication;
import com.obbero.worker.R;
import com.obbero.worker.adapter.PhotoAdappter;
import com.obbero.worker.bean.PhotoAibum;
import com.obbero.worker.bean.PhotoItem;

import java.util.ArrayList;

/**
 * 
 * @ClassName PhotoActivity
 * @Description 相册中取照片GridView  
 */
public class PhotoActivity extends Activity {
	private GridView gv;// 展示种在屏幕上得GridView控件
	private GridView gl_bottom;
	private LayoutInflater inflater;
	private TextView tv;
	private Button btn_sure;
	/**
	 * Number of pictures counted against count, including ones already attached before this screen
	 * opened.
	 */
	private int chooseNum = 0;
	private int count = 9;
	private PhotoAdappter adapter;
	private PhotoAibum aibum;
	/**
	 * Selected items in tap order; gl_adapter is built on this same list, so adding or removing
	 * items here changes what the bottom strip shows.
	 */
	private ArrayList<PhotoItem> gl_arr = new ArrayList<PhotoItem>();
	PhotoAdappter gl_adapter = new PhotoAdappter(this, aibum, gl_arr);
	private ArrayList<String> paths = new ArrayList<String>();
	private ArrayList<String> ids = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_photoalbum_gridview);
		btn_sure = (Button) this.findViewById(R.id.btn_sure);
		aibum = (PhotoAibum) getIntent().getExtras().get("aibum");
		for (int i = 0; i < aibum.getBitList().size(); i++) {
			if (aibum.getBitList().get(i).isSelect()) {
				chooseNum++;
			}
		}
		// Replaces the count from the loop with the calling screen's number of attached pictures;
		// e.g. with 4 already attached, only 5 more can be picked.
		chooseNum = MyApplication.selectimages;
		gv = (GridView) findViewById(R.id.photo_gridview);
		gl_bottom = (GridView) findViewById(R.id.gl_bottom);
		adapter = new PhotoAdappter(this, aibum, null);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(gvItemClickListener);
		btn_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm needs at least one pick; otherwise it shows a toast and the screen stays
				// open.
				if (paths.size() > 0) {
					Intent i = new Intent();
					i.putStringArrayListExtra("data", paths);
					setResult(RESULT_OK, i);
					finish();
				} else {
					ToastUtil.makeShortText(PhotoActivity.this, "请选择图片");
				}
			}
		});
		gl_bottom.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Tapping a photo in the bottom strip opens it alone in LookOneImageActivity.
				String path = gl_adapter.getItem(position).getPath();
				Intent i = new Intent(PhotoActivity.this,
						LookOneImageActivity.class);
				i.putExtra("path", path);
				startActivity(i);
			}
		});
	}

	/**
	 * gridview中的每一张图片的单击事件
	 * */
	private AdapterView.OnItemClickListener gvItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			PhotoItem item = aibum.getBitList().get(position);
			if (aibum.getBitList().get(position).isSelect()) {
				aibum.getBitList().get(position).setSelect(false);
				// Deselecting removes the photo's path, its id as a string, and the item itself by
				// value.
				paths.remove(aibum.getBitList().get(position).getPath());
				ids.remove("" + aibum.getBitList().get(position).getPhotoID());
				gl_arr.remove(aibum.getBitList().get(position));
				chooseNum--;
				inite(aibum.getBitList().get(position), aibum.getBitList().get(position)
						.isSelect());
			} else {
				// Selection is refused once chooseNum reaches count; e.g. at 9 of 9 a tap only
				// shows the limit toast.
				if (chooseNum < count) {
					aibum.getBitList().get(position).setSelect(true);
					ids.add("" + aibum.getBitList().get(position).getPhotoID());
					paths.add(aibum.getBitList().get(position).getPath());
					gl_arr.add(aibum.getBitList().get(position));
					chooseNum++;
					inite(aibum.getBitList().get(position), aibum.getBitList()
							.get(position).isSelect());
				} else {
					ToastUtil.makeShortText(PhotoActivity.this, "最多选" + count
							+ "张");
				}
			}
			// Redraws the main grid so the selection marks follow the change.
			adapter.notifyDataSetChanged();
		}
	};

	/**
	 * Sizes the bottom strip to hold every selected photo in one row: the width is size*110 dp
	 * converted with the screen density, e.g. 3 photos at density 2 give 660 px with 150 px
	 * columns.
	 */
	private void inite(PhotoItem item, boolean selected) {
		if (selected) {
			btn_sure.setText("确定(" + gl_arr.size() + ")");
		} else {
			btn_sure.setText("确定(" + gl_arr.size() + ")");
		}
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The adapter is set again on each change so the strip rebuilds from gl_arr.
		gl_bottom.setAdapter(gl_adapter);
		int size = gl_arr.size();
		DisplayMetrics dm = new DisplayMetrics();
		// 获取屏幕分辨率宽高度
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float d = dm.density;
		float wid = (size * 110 * d);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) wid, LinearLayout.LayoutParams.MATCH_PARENT);
		gl_bottom.setLayoutParams(params);
		gl_bottom.setColumnWidth((int) (d * 75));
		// This spacing is in raw pixels, not scaled by density like the width and column size.
		gl_bottom.setHorizontalSpacing(10);// gap
		gl_bottom.setStretchMode(GridView.NO_STRETCH);
		gl_bottom.setNumColumns(size);
	}
}
