// Stand-in for the MuPDF viewer library (not served): its viewer Activity. Opened with the PDF file's
// path as the Intent data, it checks the file is a PDF (%PDF header) and shows its file name and page
// count (the "/Type /Page" objects); anything else shows an error text.
package com.artifex.mupdflib;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFActivity extends Activity {

	private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
	private static final Pattern COUNT = Pattern.compile("/Count\\s+(\\d+)");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv = new TextView(this);
		tv.setPadding(30, 30, 30, 30);
		tv.setText(describe(getIntent().getData()));
		setContentView(tv);
	}

	private String describe(Uri uri) {
		File file = uri == null || uri.getPath() == null ? null : new File(uri.getPath());
		if (file == null || !file.isFile())
			return "无法打开文件：文件不存在";
		String text;
		try {
			text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
		} catch (Exception e) {
			return "无法打开文件：" + e.getMessage();
		}
		if (!text.startsWith("%PDF"))
			return "无法打开文件：" + file.getName() + " 不是PDF文件";
		int pages = 0;
		for (Matcher m = PAGE.matcher(text); m.find();)
			pages++;
		// 页对象在压缩的对象流里时，用页树根上最大的 /Count
		if (pages == 0)
			for (Matcher m = COUNT.matcher(text); m.find();)
				pages = Math.max(pages, Integer.parseInt(m.group(1)));
		return file.getName() + "\n共 " + pages + " 页";
	}
}
