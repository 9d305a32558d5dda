/*
 * Offers an app update. setUrl stores the APK address and check asks the user. download fetches
 * the file with DownloadFile, and install opens the package installer on the main thread. check
 * does nothing without a URL or when the activity is finishing.
 */
package com.obbero.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * 版本更新：服务器答复有新版本（apk地址）后，check() 询问用户，确定则下载apk并打开安装
 */
public class MyAutoUpdate {
	private final Activity activity;
	private String url;

	public MyAutoUpdate(Activity activity) {
		this.activity = activity;
	}

	/** 当前安装的版本（versionCode、versionName） */
	public static PackageInfo getCurrentVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e(e.toString());
			// When the package cannot be found, the fallback has an empty versionName and
			// versionCode 0.
			PackageInfo info = new PackageInfo();
			info.versionName = "";
			return info;
		}
	}

	/** 新版本apk地址 */
	public void setUrl(String url) {
		this.url = url;
	}

	/** 提示有新版本，确定后下载 */
	public void check() {
		if (StringUtil.isEmpty(url) || activity.isFinishing()) {
			return;
		}
		// The dialog is shown at once; cancelling only closes it.
		new android.app.AlertDialog.Builder(activity).setTitle("版本更新")
				.setMessage("发现新版本，是否下载更新？")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download();
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private void download() {
		new DownloadFile(activity, url, new DownloadFile.DownLoadFileListener() {
			@Override
			public void doDwonloadComeplete(final String downFilePath) {
				// 下载在线程池里完成，回到主线程打开安装
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						install(new File(downFilePath));
					}
				});
			}
		}).downloadTheFile();
	}

	private void install(File apk) {
		// A missing file is treated as a failed download.
		if (!apk.exists()) {
			ToastUtil.makeShortText(activity, "下载失败");
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK runs the installer in its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The APK is passed as a file Uri with the package-archive MIME type.
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		activity.startActivity(intent);
	}
}
