/*
 * Shows one image full screen with pinch zoom from PhotoViewAttacher. The launching intent gives
 * either a remote address under "url" or a local file path under "path", the image loader draws
 * it, and tapping the photo closes the screen. The attacher made in onCreate is released in
 * onDestroy.
 */
package com.obbero.worker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoViewAttacher;

public class LookOneImageActivity extends Activity {
	private String url,path;
	private Intent bigIntent;
	private PhotoViewAttacher mAttacher;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lookoneimage);
		ImageView imageView=(ImageView) findViewById(R.id.iv_photo);
		 bigIntent = getIntent();
		// When both extras are present, "url" wins; with neither, no image is loaded.
		if(bigIntent.hasExtra("url")){
			url=bigIntent.getStringExtra("url");
			ImageLoader.getInstance().displayImage(url, imageView, MyApplication.options);
		}else if(bigIntent.hasExtra("path")){
			path=bigIntent.getStringExtra("path");
			ImageLoader.getInstance().displayImage("file://" + path, imageView, MyApplication.options);
		}
		mAttacher = new PhotoViewAttacher(imageView);
		mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				finish();
			}
		});
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		mAttacher.cleanup();
	}
}
