/*
 * Robolectric tests of the trace-record screens: product feedback from a scan, report comparison
 * lists and their PDFs, testing-body notes on a scanned report, enterprise certification and the
 * scan history. The static helpers are shared with PicturePostTest: tap builds the row view before
 * clicking, png writes real bitmaps, and toast and notes read what Robolectric recorded. Scan
 * results are built directly from an intent holding a QR-style URL. Each test waits for a view
 * text or toast that appears only once the server's reply is shown, and checks its data after
 * that.
 */
package com.obbero.worker.zzsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.obbero.customview.RemindDialog;
import com.obbero.worker.Flow;
import com.obbero.worker.MainActivity;
import com.obbero.worker.R;
import com.obbero.worker.bean.MeFeedbackBean;
import com.obbero.worker.mine.PDFViewActivity;
import com.obbero.worker.mine.QiYeDetailActivity;
import com.obbero.worker.mine.QuestionFeedbackActivity;
import com.obbero.worker.mine.ZZSYHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** Trace records: product feedback, report compare, enterprise certification, trace history. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TraceRecordsTest {
	/**
	 * Prefix of the scanned URLs; each test appends an action and its parameters.
	 */
	static final String QR = "https://app.backend.example/index.php?r=default/tracesource/";

	/** The scan result of a lot, as the QR screen opens it, once its reply shows. */
	static SaoMiaoResultActivity scan(String lot) {
		// The scan URL, made of the prefix, the code_tracepro action and the lot number, goes in
		// the data extra.
		Intent i = new Intent().putExtra("data", QR + "code_tracepro&my_lot_number=" + lot);
		SaoMiaoResultActivity a = Robolectric.buildActivity(SaoMiaoResultActivity.class, i).setup().get();
		// The lot number showing in tv_goodhuonumber marks that the reply has loaded.
		Flow.waitFor(() -> lot.equals(text(a, R.id.tv_goodhuonumber)));
		return a;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The note dialogs shown so far. */
	static List<Dialog> notes() {
		// Keeps, from every dialog Robolectric recorded as shown, only the RemindDialog ones, in
		// the order they were shown.
		return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof RemindDialog).collect(Collectors.toList());
	}

	static void tap(AdapterView<?> list, int position) {
		// A fresh row view is built and passed, so listeners that read the clicked view get one;
		// the position is also passed as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** A real PNG picture of the given size in the given folder. */
	static String png(File dir, String name, int w, int h) throws Exception {
		File f = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			// Writes an ARGB_8888 bitmap as PNG at quality 100; an existing file with that name is
			// overwritten.
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getPath();
	}

	@Test
	public void productFeedbackUploadsPicturesThenSendsTheReport() throws Exception {
		Flow.login("13900000002", "123456");
		SaoMiaoResultActivity scan = scan("AD20260301");
		scan.findViewById(R.id.btn_feedback).performClick();
		ProductFeedbackActivity fb = Flow.next(scan, ProductFeedbackActivity.class);
		// The product name appears once the product reply arrives, and the number is checked after
		// it.
		Flow.waitFor(() -> text(fb, R.id.tv_productname).equals("ABS安全帽"));
		assertEquals("AQM-2019-01", text(fb, R.id.tv_productnumber));
		fb.findViewById(R.id.ll_title_right).performClick();
		// Sending without text is refused before any upload.
		assertEquals("请输入内容", toast());

		AdapterView<?> grid = fb.findViewById(R.id.mgv_content);
		// Nine rounds of one picture each: the last tile opens the picture selector, and the
		// result comes back as a LocalMedia list under the selection extra.
		for (int n = 0; n < 9; n++) {
			tap(grid, grid.getCount() - 1);
			Intent pick = shadowOf(fb).getNextStartedActivity();
			assertEquals(PictureSelectorActivity.class.getName(), pick.getComponent().getClassName());
			ArrayList<LocalMedia> got = new ArrayList<>();
			got.add(new LocalMedia(png(fb.getCacheDir(), "fb" + n + ".png", 40, 30)));
			shadowOf(fb).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, got));
		}
		assertEquals(9, grid.getCount()); // nine pictures, the add tile gone
		assertTrue(grid.getAdapter().getItem(8).toString().endsWith("fb8.png"));
		// Removing the first picture shifts the rest up: fb1 becomes first, the add tile returns
		// at position 8, and eight pictures are left to send.
		tap(grid, 0);
		assertEquals(9, grid.getCount());
		assertEquals("0x11@type_add", grid.getAdapter().getItem(8));
		assertTrue(grid.getAdapter().getItem(0).toString().endsWith("fb1.png"));

		((EditText) fb.findViewById(R.id.et_content)).setText("帽衬开裂 & 变形");
		fb.findViewById(R.id.ll_title_right).performClick();
		// The screen finishes once the upload and the report are done; the success toast is then
		// the latest one.
		Flow.waitFor(fb::isFinishing);
		assertEquals("反馈成功", toast());

		// the report shows in the user's feedback list, with its eight pictures
		QuestionFeedbackActivity mine = Robolectric.buildActivity(QuestionFeedbackActivity.class).setup().get();
		ListView rows = ((PullToRefreshListView) mine.findViewById(R.id.prlv_content)).getRefreshableView();
		Flow.waitFor(() -> rows.getAdapter().getCount() > 2);
		// The new report is read from the adapter at position 1, once more than two rows are
		// loaded.
		MeFeedbackBean.MeFeedback f = (MeFeedbackBean.MeFeedback) rows.getAdapter().getItem(1);
		assertEquals("帽衬开裂 & 变形", f.content);
		assertEquals("ABS安全帽", f.productname);
		// Eight pictures, since one of the nine was removed before sending.
		assertEquals(8, f.pic_url_arr.size());
	}

	@Test
	public void reportCompareListsTheLotsReportsAndOpensTheirPdfs() {
		Flow.login("13900000001", "123456");
		SaoMiaoResultActivity none = scan("AD20250815"); // a product without reports
		none.findViewById(R.id.btn_saisai).performClick();
		ReportCompareListActivity empty = Flow.next(none, ReportCompareListActivity.class);
		// For a lot without reports, both not-found toasts appear, and the PDF link then gives the
		// empty toast.
		Flow.waitFor(() -> ShadowToast.showedToast("未找到检测报告") && ShadowToast.showedToast("该产品暂无检测报告"));
		empty.findViewById(R.id.tv_fourteen).performClick();
		assertEquals("PDF检测报告为空", toast());

		SaoMiaoResultActivity scan = scan("BA20260110");
		scan.findViewById(R.id.btn_saisai).performClick();
		ReportCompareListActivity list = Flow.next(scan, ReportCompareListActivity.class);
		ListView rows = list.findViewById(R.id.lv_content);
		// report is a private field read by reflection; the wait ends only when both the rows and
		// that field are set.
		Flow.waitFor(() -> rows.getCount() == 2 && ReflectionHelpers.getField(list, "report") != null); // the reports and their PDFs
		assertEquals("国家劳动防护用品质量检验中心", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_hangye)).getText());
		list.findViewById(R.id.tv_fourteen).performClick(); // the PDFs of all the article's reports
		// The PDF list from the list screen has three rows across the article's reports.
		assertEquals(3, Flow.next(list, PdfTestReportActivity.class).<ListView>findViewById(R.id.lv_content).getCount());

		tap(rows, 0);
		ReportCompareActivity detail = Flow.next(list, ReportCompareActivity.class);
		ListView fields = detail.findViewById(R.id.lv_content);
		Flow.waitFor(() -> fields.getAdapter() != null);
		// The report detail shows 13 key-value rows, the first being the report number.
		assertEquals(13, fields.getCount());
		View first = fields.getAdapter().getView(0, null, fields);
		assertEquals("检验报告编号", ((TextView) first.findViewById(R.id.tv_key)).getText());
		assertEquals("BG2026-0001", ((TextView) first.findViewById(R.id.tv_value)).getText());
		detail.findViewById(R.id.tv_fourteen).performClick();
		PdfTestReportActivity pdfs = Flow.next(detail, PdfTestReportActivity.class);
		ListView pdfRows = pdfs.findViewById(R.id.lv_content);
		assertEquals("检测报告2", pdfRows.getAdapter().getItem(1));
		// Tapping the second PDF row opens PDFViewActivity with the file path in the data extra.
		tap(pdfRows, 1);
		Intent open = shadowOf(pdfs).getNextStartedActivity();
		assertEquals(PDFViewActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getStringExtra("data").endsWith("/pdf/report-R1-2.pdf"));
	}

	@Test
	public void scannedReportShowsTheNotesOfItsTestingBody() {
		Flow.login("13900000001", "123456");
		Activity qr = Robolectric.buildActivity(Activity.class).setup().get(); // stands for the QR screen
		ReportCompareActivity.startA(qr, QR + "reportcontrast&number=BG2024-0112", 1);
		ReportCompareActivity r2 = Flow.next(qr, ReportCompareActivity.class);
		// This report brings two notes, and the expiry note is the one shown last.
		Flow.waitFor(() -> notes().size() == 2);
		assertEquals("该机构的检测报告不能用于劳动防护用品安全质量评估", text(r2, R.id.tv_fourteen));
		assertEquals("ACME未授权检测机构", ((TextView) notes().get(0).findViewById(R.id.tv_title)).getText());
		assertEquals("该检测报告已于2025-03-01到期", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText());

		ReportCompareActivity.startA(qr, QR + "reportcontrast&number=BG2026-0105", 1);
		ReportCompareActivity r3 = Flow.next(qr, ReportCompareActivity.class);
		Flow.waitFor(() -> text(r3, R.id.tv_fourteen).equals("点击查看PDF"));
		assertEquals(2, notes().size()); // an authorised, valid report needs no note
	}

	@Test
	public void certificationShowsTheCompanyAndTheEndDate() {
		Flow.server();
		Activity qr = Robolectric.buildActivity(Activity.class).setup().get(); // stands for the QR screen
		QiYeDetailActivity.startA(qr, QR + "certification&code=CERT-XX-9999&type=1");
		Flow.next(qr, QiYeDetailActivity.class);
		// An unknown code only shows a toast; there is no company data to check.
		Flow.waitFor(() -> "未查询到该企业的认证信息".equals(toast()));

		QiYeDetailActivity.startA(qr, QR + "certification&code=CERT-AD-0001&type=1");
		QiYeDetailActivity qy = Flow.next(qr, QiYeDetailActivity.class);
		Flow.waitFor(() -> text(qy, R.id.tv_qy_name).equals("企业名称：安盾防护用品有限公司"));
		assertEquals("统一社会信用代码：91320594MA1ADUN01X", text(qy, R.id.tv_qy_code));
		assertEquals("企业代码：AD-0001", text(qy, R.id.tv_qy_xycode));
		assertEquals("允许劳动防护用品追踪溯源部类：头部防护、坠落防护", text(qy, R.id.tv_qy_other));
		assertEquals("证书有效期至2029-12-31截止", text(qy, R.id.tv_end_time));
		for (int id : new int[]{R.id.iv_qymp, R.id.iv_download}) { // the server's 96 px pictures, not the 48 px placeholder
			ImageView iv = qy.findViewById(id);
			// Waits until each image view holds a bitmap drawable that is 96 pixels wide.
			Flow.waitFor(() -> iv.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == 96);
		}
	}

	@Test
	public void traceHistoryListsScansAndComparisonsAndReopensThem() {
		Flow.login("13900000001", "123456");
		scan("AD20250815");
		scan("BA20260110"); // a comparison lot: recorded as its report R1
		// A fresh MainActivity is built; the Mine tab is opened and the looper idled before the
		// history row is looked up.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tv_tab_mine).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.ll_zzsyhis).performClick();
		ZZSYHistoryActivity his = Flow.next(main, ZZSYHistoryActivity.class);

		ListView scans = his.findViewById(R.id.lv_content);
		Flow.waitFor(() -> scans.getCount() > 0);
		View row = scans.getAdapter().getView(0, null, scans);
		// The first row of the scans list is the first lot; the second lot appears under
		// comparisons instead.
		assertEquals("AD20250815", ((TextView) row.findViewById(R.id.tv_item_two)).getText());
		tap(scans, 0);
		SaoMiaoResultActivity again = Flow.next(his, SaoMiaoResultActivity.class);
		Flow.waitFor(() -> "AD20250815".equals(text(again, R.id.tv_goodhuonumber)));

		// tv_two switches to the comparisons tab, whose list is found through the second fragment
		// of the history screen.
		his.findViewById(R.id.tv_two).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView compares = his.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.lv_content);
		Flow.waitFor(() -> compares.getCount() > 0);
		row = compares.getAdapter().getView(0, null, compares);
		assertEquals("KN95防护口罩", ((TextView) row.findViewById(R.id.tv_scrapcircle)).getText());
		tap(compares, 0);
		ReportCompareActivity r1 = Flow.next(his, ReportCompareActivity.class);
		Flow.waitFor(() -> text(r1, R.id.tv_fourteen).equals("点击查看PDF"));
		assertEquals(0, notes().size()); // reopened from the history: the note without dialogs
	}

	@Test
	public void emptyTraceHistorySaysNoMoreData() {
		Flow.newUser();
		Robolectric.buildActivity(ZZSYHistoryActivity.class).setup();
		// A new user has no history, so the list's load ends with the no-more-data toast.
		Flow.waitFor(() -> "没有更多数据".equals(toast()));
	}
}
