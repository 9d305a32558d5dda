/*
 * Lists the device's images grouped by folder, each row showing the folder name, its image count
 * and its newest image as cover. loadAibums fills the album list once in onCreate, before the list
 * view reads it; tapping a row opens PhotoActivity with that album, and a successful result is
 * passed back unchanged.
 */
package com.obbero.worker.zzsy;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obbero.worker.BaseActivity;
import com.obbero.worker.MyApplication;
import com.obbero.worker.R;
import com.obbero.worker.bean.PhotoAibum;
import com.obbero.worker.bean.PhotoItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机相册列表：按文件夹分组，选中后进入PhotoActivity选图，选好的路径以"data"返回给调用者
 */
public class PhotoAlbumActivity extends BaseActivity {
	private static final int REQUEST_PHOTO = 1;
	private List<PhotoAibum> aibums = new ArrayList<PhotoAibum>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_photoalbum);
		setTitle("相册", true, TITLE_TYPE_IMG, R.drawable.back_left, false, TITLE_TYPE_TEXT, R.string.kong);
		registerBack();
		// Fills aibums before the adapter below is attached, so the first layout already sees
		// every album.
		loadAibums();
		ListView lvData = (ListView) findViewById(R.id.lv_content);
		lvData.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return aibums.size();
			}

			@Override
			public PhotoAibum getItem(int position) {
				return aibums.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null)
					convertView = getLayoutInflater().inflate(R.layout.item_photoalbum, parent, false);
				PhotoAibum aibum = getItem(position);
				((TextView) convertView.findViewById(R.id.tv_albumname)).setText(aibum.getName());
				((TextView) convertView.findViewById(R.id.tv_albumcount)).setText(aibum.getCount() + "张");
				ImageLoader.getInstance().displayImage("file://" + aibum.getBitList().get(0).getPath(),
						(ImageView) convertView.findViewById(R.id.iv_albumpic), MyApplication.options);
				return convertView;
			}
		});
		lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(PhotoAlbumActivity.this, PhotoActivity.class);
				intent.putExtra("aibum", aibums.get(position));
				startActivityForResult(intent, REQUEST_PHOTO);
			}
		});
	}

	/**
	 * 读取MediaStore中的图片，按所在文件夹分组，最新的图片在前
	 */
	private void loadAibums() {
		// The column order here fixes the indexes 0, 1 and 2 read in the loop below.
		String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// A null cursor leaves the list empty.
		if (cursor == null) return;
		// Insertion order is kept, so albums appear in the order of their newest image.
		Map<String, PhotoAibum> byName = new LinkedHashMap<String, PhotoAibum>();
		while (cursor.moveToNext()) {
			String path = cursor.getString(1);
			if (path == null) continue;
			String name = cursor.getString(2);
			// Images with no folder name are gathered in one album named "其他".
			if (name == null) name = "其他";
			PhotoAibum aibum = byName.get(name);
			if (aibum == null) byName.put(name, aibum = new PhotoAibum(name));
			aibum.getBitList().add(new PhotoItem(cursor.getInt(0), path));
			// The count is refreshed after every add, so it always equals the list size.
			aibum.setCount(aibum.getBitList().size());
		}
		cursor.close();
		aibums.addAll(byName.values());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty result keeps the album list open so another album can be picked.
		if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
