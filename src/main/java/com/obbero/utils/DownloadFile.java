/*
 * Downloads one file from a network URL to local storage on a pool thread while an indeterminate
 * progress dialog shows, then reports the saved path. The constructor derives the local name from
 * the URL's last path segment. downloadTheFile shows the dialog and queues doDownloadTheFile on a
 * static three-thread pool shared by all instances. On success the listener gets the path and the
 * dialog closes; an exception is logged, closes the dialog and posts a failure toast through
 * MyApplication.handler.
 */
package com.obbero.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.webkit.URLUtil;

import com.obbero.worker.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Function: 文件下载
 */
public class DownloadFile
{
	private static final String TAG = "AutoUpdate";
	private String strUrl = "";
	private Context context;
	private ProgressDialog dialog;
	/**
	 * Belongs to this download, so a listener gets the path of its own file.
	 */
	public String currentTempFilePath = "";
	private DownLoadFileListener listener;
	private static ExecutorService fixedThreadPool;
	private String name = "";
	/**
	 * Stays true within this class, so the file is fetched and overwritten even when it already
	 * exists.
	 */
	private boolean isChongFuDown = true;
	private String fileEx,fileNa;


	public interface DownLoadFileListener{
		public void doDwonloadComeplete(String downFilePath);
	}

	/**
	 * @param context
	 * @param strUrl：文件的url
	 * @param listener
	 */
	public DownloadFile(Context context, String strUrl,	DownLoadFileListener listener){
		this.context = context;
		this.strUrl = strUrl;
		this.listener = listener;
		// Example: ".../a/Report.PDF" gives fileEx "pdf", fileNa "Report" and name "Report.pdf".
		// In ".../a/readme" the only dot is in the host, before the last slash, so dot is the
		// length, fileEx is empty and name is "readme". Anything after the dot, such as a query
		// string, ends up in fileEx.
		int dot = extensionDot(strUrl);
		fileEx = strUrl.substring(Math.min(dot + 1, strUrl.length()),	strUrl.length()).toLowerCase();
		fileNa = strUrl.substring(strUrl.lastIndexOf("/") + 1,	dot);
		name = fileEx.isEmpty() ? fileNa : fileNa+"."+fileEx;
		// One pool of three threads serves every download.
		if(fixedThreadPool == null){
			fixedThreadPool = Executors.newFixedThreadPool(3);
		}
	}

	/**
	 * @param context
	 * @param strUrl：文件的url
	 * @param listener
	 * @param fileExName:文件的后缀名
	 */
	public DownloadFile(Context context, String strUrl,	DownLoadFileListener listener, String fileExName){
		this.context = context;
		this.strUrl = strUrl;
		this.listener = listener;
		// The given extension replaces any in the URL: ".../clip.tmp" with "mp4" names the file
		// "clip.mp4". The dot is added even when fileExName is empty.
		this.fileEx = fileExName;
		fileNa = strUrl.substring(strUrl.lastIndexOf("/") + 1,	extensionDot(strUrl));
		name = fileNa+"."+fileEx;
		if(fixedThreadPool == null){
			fixedThreadPool = Executors.newFixedThreadPool(3);
		}
	}
	
	/** 最后一段里扩展名前的点；最后一段没有点时为地址的长度（主机名里的点不算） */
	private static int extensionDot(String url){
		int dot = url.lastIndexOf(".");
		return dot > url.lastIndexOf("/") ? dot : url.length();
	}

	public void showWaitDialog(){
		dialog = new ProgressDialog(context);
		dialog.setMessage("正在下载...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();
	}


	/**
	 * 下载文件
	 */
	public void downloadTheFile()
	{
		showWaitDialog();
		fixedThreadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				try{
					doDownloadTheFile();
				} catch (Exception e){
					Log.e(TAG, e.getMessage(), e);
					dialog.dismiss();
					MyApplication.handler.post(new Runnable() {
						@Override
						public void run() {
							ToastUtil.makeShortText(context, "下载失败");
						}
					});
				}
			}
		});
	}
	
	private void doDownloadTheFile() throws Exception{
		Log.i(TAG, "getDataSource()");
		// isNetworkUrl accepts http and https; any other URL only logs here, with no listener call
		// and no change to the dialog.
		if (!URLUtil.isNetworkUrl(strUrl)){
			Log.i(TAG, "getDataSource() It's a wrong URL!");
		}
		else{
			// 文件的临时路径
			/* android.permission.WRITE_EXTERNAL_STORAGE */
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
					&& Environment.getExternalStorageDirectory().exists())
			{
				currentTempFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + name;
			}
			else
			{
				// Needs context to be an Activity on this path; otherwise the cast throws, which
				// downloadTheFile reports as a failed download.
				currentTempFilePath = ((Activity) context).getApplication()
						.getFilesDir().getAbsolutePath() + "/" + name;
			}

			File tempFile = new File(currentTempFilePath);

			if(!tempFile.exists() || isChongFuDown){
				URL myURL = new URL(strUrl);
				URLConnection conn = myURL.openConnection();
				conn.connect();
				InputStream is = conn.getInputStream();
				if (is == null)
				{
					throw new RuntimeException("stream is null");
				}
				FileOutputStream fos = new FileOutputStream(tempFile);
				try
				{
					// Copies in chunks of up to 128 bytes and writes only numread bytes each time,
					// so a 300-byte body is written as 128, 128 and 44 before read returns -1.
					byte buf[] = new byte[128];
					int numread, length = 0;
					do
					{
						numread = is.read(buf);
						length += numread;
						if (numread == -1)
						{
							Log.i(TAG, "getDataSource() Download  ok..." + length);
							break;
						}
						fos.write(buf, 0, numread);
						fos.flush();
					}
					while (true);
				}
				finally
				{
					try
					{
						is.close();
						fos.close();
					}
					catch (Exception ex)
					{
						Log.e(TAG, "getDataSource() error: " + ex.getMessage(), ex);
					}
				}
			}
			// Reached only without an exception (a failure closes the dialog and says so in
			// downloadTheFile); the listener runs on the pool thread, not the UI thread.
			listener.doDwonloadComeplete(currentTempFilePath);
			dialog.cancel();
			dialog.dismiss();
		}
	}
}
