/*
 * Helpers for photos. selectPicFromCamera creates a new timestamped file and asks a camera app to
 * write the photo there. revitionImageSize first reads only the image bounds, then picks a
 * power-of-two sample so the longest side is at most 1280. It writes the smaller image as JPEG to
 * the cache directory.
 */
package com.obbero.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** 拍照和本地图片处理 */
public class PicCameraLocalUtil {
	/** 压缩后图片的最长边 */
	private static final int MAX_SIZE = 1280;

	/**
	 * 打开相机拍照，照片存到返回的文件里（旧的cameraFile不再用）
	 */
	public static File selectPicFromCamera(File cameraFile, Activity activity) {
		// Uses internal app storage when external storage is unavailable.
		File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = activity.getFilesDir();
		}
		dir.mkdirs();
		// The millisecond timestamp gives each shot a new name.
		File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		try {
			activity.startActivityForResult(intent, Constant.REQUEST_CODE_CAMERA);
		} catch (ActivityNotFoundException e) {
			// The file is returned even when no camera app was found, so it may never be created.
			ToastUtil.makeShortText(activity, "没有找到相机");
		}
		return file;
	}

	/**
	 * 图片最长边超过1280时按2的倍数缩小，存成新的jpg并返回它的路径；不用缩小时返回原路径
	 */
	public static String revitionImageSize(String path, Context context) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// With inJustDecodeBounds, sizes of 0 or less mean the file could not be read as an image.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IOException("不是图片: " + path);
		}
		int sample = 1;
		// Uses integer division. Example: a 4000x3000 image gives 4000, then 2000, then 1000, so
		// sample is 4.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIZE) {
			sample *= 2;
		}
		if (sample == 1) {
			return path;
		}
		// New options clear inJustDecodeBounds, so this pass decodes real pixels.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			throw new IOException("图片读取失败: " + path);
		}
		File out = new File(context.getCacheDir(), "small_" + System.currentTimeMillis() + "_"
				+ new File(path).getName().replaceAll("\\.\\w+$", "") + ".jpg");
		FileOutputStream fos = new FileOutputStream(out);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
		} finally {
			fos.close();
			bitmap.recycle();
		}
		return out.getAbsolutePath();
	}
}
