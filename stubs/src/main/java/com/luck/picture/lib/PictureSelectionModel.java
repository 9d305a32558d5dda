// Stand-in for the PictureSelector library (not served): the options of one pick, sent to
// PictureSelectorActivity as Intent extras. Preview and crop are not offered by this stand-in.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

public class PictureSelectionModel {
	private final Activity activity;
	private final Intent intent;

	PictureSelectionModel(Activity activity, int mimeType) {
		this.activity = activity;
		intent = new Intent(activity, PictureSelectorActivity.class).putExtra("mimeType", mimeType);
	}

	/** 是否显示拍照按钮 */
	public PictureSelectionModel isCamera(boolean camera) {
		intent.putExtra("camera", camera);
		return this;
	}

	public PictureSelectionModel theme(int themeStyleId) {
		intent.putExtra("theme", themeStyleId);
		return this;
	}

	/** PictureConfig.SINGLE 或 MULTIPLE */
	public PictureSelectionModel selectionMode(int mode) {
		intent.putExtra("selectionMode", mode);
		return this;
	}

	public PictureSelectionModel previewImage(boolean preview) {
		return this;
	}

	public PictureSelectionModel previewEggs(boolean previewEggs) {
		return this;
	}

	public PictureSelectionModel synOrAsy(boolean synOrAsy) {
		return this;
	}

	public PictureSelectionModel enableCrop(boolean crop) {
		return this;
	}

	/** 选中后把大于 minimumCompressSize KB 的图片压缩一份（LocalMedia.getCompressPath） */
	public PictureSelectionModel compress(boolean compress) {
		intent.putExtra("compress", compress);
		return this;
	}

	public PictureSelectionModel minimumCompressSize(int kb) {
		intent.putExtra("minimumCompressSize", kb);
		return this;
	}

	/** 列表里缩略图的宽高 */
	public PictureSelectionModel glideOverride(int width, int height) {
		intent.putExtra("thumbWidth", width).putExtra("thumbHeight", height);
		return this;
	}

	public void forResult(int requestCode) {
		activity.startActivityForResult(intent, requestCode);
	}
}
