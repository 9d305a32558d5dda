/*
 * Downloads the PDF whose URL arrives in the "data" extra, then hands the local file to
 * MuPDFActivity and closes itself. DownloadFile reports the finished path through
 * doDwonloadComeplete, which switches to the UI thread before starting the viewer.
 */
package com.obbero.worker.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.artifex.mupdflib.MuPDFActivity;
import com.obbero.utils.DownloadFile;
import com.obbero.utils.LogUtil;
import com.obbero.utils.ToastUtil;
import com.obbero.worker.BaseActivity;
import com.obbero.worker.R;

import java.io.File;

public class PDFViewActivity extends BaseActivity implements DownloadFile.DownLoadFileListener {

	DownloadFile df;
	private String strUrL;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_pdf);
		setTitle("详情", true, TITLE_TYPE_IMG, R.drawable.back_left, true, TITLE_TYPE_TEXT, R.string.kong);
		registerBack() ;
		
		// Without a "data" extra nothing is downloaded and the screen stays on its title bar.
		if(getIntent().hasExtra("data")){
			strUrL = getIntent().getStringExtra("data");
			LogUtil.e("地址----------------------------" + strUrL);
			
			df = new DownloadFile(this, strUrL, this);
			df.downloadTheFile();
			ToastUtil.makeShortText(this, "文件过大，加载时间过长，请耐心等候");
		}
	}

	@Override
	public void doDwonloadComeplete(final String path) {
		// runOnUiThread makes startPdf run on the UI thread whichever thread DownloadFile calls
		// back on.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				startPdf(new File(path));
				Log.e("path", path);
			}
		});
	}

	private void startPdf(File file){
		// The URI is parsed from a bare file path with no scheme, so the viewer receives a
		// path-only URI.
		Uri uri = Uri.parse(file.getAbsolutePath());
		Intent performCoreIntent = new Intent(this, MuPDFActivity.class);
		performCoreIntent.setAction(Intent.ACTION_VIEW);
		performCoreIntent.setData(uri);
		performCoreIntent.putExtra("password", "encrypted PDF password");  
		//是否高亮显示链接
        performCoreIntent.putExtra("linkhighlight", true);  
        performCoreIntent.putExtra("idleenabled", false);  
        //滑动的方向，仅为水平或竖直中的一个
        performCoreIntent.putExtra("horizontalscrolling", true);  
        //打开的文件名称
        performCoreIntent.putExtra("docname", "PDF document name");  
		startActivity(performCoreIntent);
		// finish removes this screen, so leaving the viewer does not return to an empty download
		// page.
		finish();
	}
}
