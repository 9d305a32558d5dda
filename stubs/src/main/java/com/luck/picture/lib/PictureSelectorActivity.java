// Stand-in for the PictureSelector library (not served): its picking screen. Lists the phone's images
// (MediaStore) in a grid; a tap selects (single mode: one picture, multiple: up to 9), "完成" returns
// them as LocalMedia (see PictureSelector.obtainMultipleResult); "拍照" takes one with the camera.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectorActivity extends Activity {

	private static final int MAX_SELECT = 9;
	private static final int REQUEST_CAMERA = 909;
	private final List<String> paths = new ArrayList<String>();
	private final List<String> selected = new ArrayList<String>();
	private boolean single;
	private int thumbSize;
	private Button btnOk;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		int theme = getIntent().getIntExtra("theme", 0);
		if (theme != 0)
			getTheme().applyStyle(theme, true);
		super.onCreate(savedInstanceState);
		single = getIntent().getIntExtra("selectionMode", PictureConfig.MULTIPLE) == PictureConfig.SINGLE;
		// Only the width from glideOverride is read: it is both the cell height and the decode
		// bound, and thumbHeight is ignored.
		thumbSize = getIntent().getIntExtra("thumbWidth", 160);
		loadImages();

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		TextView title = new TextView(this);
		title.setText(paths.isEmpty() ? "没有图片" : "选择图片");
		bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		if (getIntent().getBooleanExtra("camera", false)) {
			Button btnCamera = new Button(this);
			btnCamera.setText("拍照");
			// No EXTRA_OUTPUT is passed, so the camera app returns only a small thumbnail Bitmap
			// in the data extra, and that thumbnail is what gets saved and returned, whereas the
			// library has the full photo written to a file.
			btnCamera.setOnClickListener(v -> startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA));
			bar.addView(btnCamera);
		}
		btnOk = new Button(this);
		btnOk.setOnClickListener(v -> confirm(selected));
		bar.addView(btnOk);
		root.addView(bar);

		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		adapter = new ImageAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toggle(paths.get(position));
			}
		});
		root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		updateOk();
	}

	/** 手机里的图片，新的在前；文件已不在的跳过 */
	private void loadImages() {
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (c == null)
			return;
		while (c.moveToNext()) {
			String path = c.getString(0);
			if (path != null && new File(path).isFile())
				paths.add(path);
		}
		c.close();
	}

	private void toggle(String path) {
		if (!selected.remove(path)) {
			if (single)
				selected.clear();
			if (selected.size() >= MAX_SELECT)
				Toast.makeText(this, "最多选择" + MAX_SELECT + "张图片", Toast.LENGTH_SHORT).show();
			else
				selected.add(path);
		}
		adapter.notifyDataSetChanged();
		updateOk();
	}

	private void updateOk() {
		btnOk.setText(selected.isEmpty() ? "完成" : "完成(" + selected.size() + ")");
	}

	/** 返回所选文件；需要压缩的另存一份压缩图 */
	private void confirm(List<String> picked) {
		if (picked.isEmpty()) {
			Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
			return;
		}
		boolean compress = getIntent().getBooleanExtra("compress", false);
		long minBytes = getIntent().getIntExtra("minimumCompressSize", 100) * 1024L;
		ArrayList<LocalMedia> result = new ArrayList<LocalMedia>();
		for (String path : picked) {
			LocalMedia media = new LocalMedia(path);
			if (compress && new File(path).length() > minBytes)
				media.setCompressPath(compress(path, result.size()));
			result.add(media);
		}
		setResult(RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, result));
		finish();
	}

	/** 长边缩到 1280 以内、JPEG 质量 80；失败时返回 null（用原图） */
	private String compress(String path, int index) {
		// Unlike the library's own compressor, this only downsamples by a power of two until the
		// long side is at most 1280 (a 4000 px side gives sample 4, so 1000 px) and re-encodes as
		// JPEG at quality 80.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = sampleSize(path, 1280);
		Bitmap bmp = BitmapFactory.decodeFile(path, opts);
		if (bmp == null)
			return null;
		File out = new File(getCacheDir(), "compress_" + System.currentTimeMillis() + "_" + index + ".jpg");
		return save(bmp, out, 80) ? out.getAbsolutePath() : null;
	}

	private static int sampleSize(String path, int maxSide) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while (Math.max(opts.outWidth, opts.outHeight) / sample > maxSide)
			sample *= 2;
		return sample;
	}

	private static boolean save(Bitmap bmp, File out, int quality) {
		try (FileOutputStream fos = new FileOutputStream(out)) {
			return bmp.compress(Bitmap.CompressFormat.JPEG, quality, fos);
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 相机返回的图片存成文件后直接作为结果
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null
				&& data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
			File out = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
			if (save((Bitmap) data.getExtras().get("data"), out, 100)) {
				List<String> picked = new ArrayList<String>();
				picked.add(out.getAbsolutePath());
				confirm(picked);
			}
		}
	}

	private class ImageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public Object getItem(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FrameLayout cell = (FrameLayout) convertView;
			if (cell == null) {
				cell = new FrameLayout(PictureSelectorActivity.this);
				ImageView iv = new ImageView(PictureSelectorActivity.this);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				cell.addView(iv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, thumbSize));
				TextView check = new TextView(PictureSelectorActivity.this);
				check.setText("✓");
				check.setTextColor(Color.WHITE);
				check.setBackgroundColor(0xff2ba245);
				cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
			}
			String path = paths.get(position);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = sampleSize(path, thumbSize);
			((ImageView) cell.getChildAt(0)).setImageBitmap(BitmapFactory.decodeFile(path, opts));
			cell.getChildAt(1).setVisibility(selected.contains(path) ? View.VISIBLE : View.GONE);
			return cell;
		}
	}
}
