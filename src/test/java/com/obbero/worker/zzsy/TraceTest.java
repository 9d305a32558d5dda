/*
 * Drives the app's lot-tracing screens end to end under Robolectric, against the server replies
 * the tests expect for fixed accounts and lot numbers. Most tests sign in through Flow.login
 * first; one starts only Flow.server and signs in later. The lot result activity is reached either
 * from the main screen's tab or through result, which builds it from LOT plus a lot number. Taps
 * then walk into the quality, company, sales-path, life, image, PDF and share screens, and
 * Flow.next is handed the activity each tap should have started. Replies arrive asynchronously, so
 * checks on loaded data wait through Flow.waitFor. Toast checks read only the latest toast, so
 * their order matters.
 */
package com.obbero.worker.zzsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.artifex.mupdflib.MuPDFActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.worker.Flow;
import com.obbero.worker.LookOneImageActivity;
import com.obbero.worker.MainActivity;
import com.obbero.worker.MyApplication;
import com.obbero.worker.R;
import com.obbero.worker.WebActivity;
import com.obbero.worker.bean.SuyuanBean;
import com.obbero.worker.login.LoginActivity;
import com.obbero.worker.login.PersonInfoActivity;
import com.obbero.worker.mine.PDFViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TraceTest {

	@Test
	public void traceTabShowsStandardAndSearchesLot() {
		// Signs in with the first test account and takes the MainActivity that the login screen
		// went on to.
		MainActivity main = Flow.next(Flow.login("13900000001", "123456"), MainActivity.class);
		// Selecting the tab creates the trace fragment, but its view and loaded text exist only
		// later, so the wait checks tab(main) for null before reading it.
		main.findViewById(R.id.tv_tab_zzsy).performClick();
		Flow.waitFor(() -> tab(main) != null && text(tab(main), R.id.tv_content).contains("批号示例：AD20260301"));
		View tab = tab(main);
		EditText lot = tab.findViewById(R.id.et_content);
		// With the lot field still empty, search prompts for a lot number; this toast is checked
		// without waiting, so it is shown at once.
		tab.findViewById(R.id.tv_search).performClick();
		assertEquals("请输入商品批号", ShadowToast.getTextOfLatestToast());
		lot.setText("AD20260301");
		tab.findViewById(R.id.tv_search).performClick();
		// A known lot opens the result activity, whose header fills in from the server reply,
		// hence the wait for the lot number there.
		SaoMiaoResultActivity result = Flow.next(main, SaoMiaoResultActivity.class);
		Flow.waitFor(() -> "AD20260301".equals(text(result.getWindow().getDecorView(), R.id.tv_goodhuonumber)));
		// The same tab and field are reused; an unknown lot answers with the not-found toast.
		lot.setText("XX0000");
		tab.findViewById(R.id.tv_search).performClick();
		Flow.waitFor(() -> "未查询到该批号的产品".equals(ShadowToast.getTextOfLatestToast()));
		// A third lot makes the tab start an activity whose data extra is R1; the test does not
		// check which activity it is.
		lot.setText("BA20260110");
		tab.findViewById(R.id.tv_search).performClick();
		// peek leaves the started intent queued, so getNextStartedActivity below still returns it.
		Flow.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals("R1", shadowOf(main).getNextStartedActivity().getStringExtra("data"));
	}

	/**
	 * Address prefix passed as the result activity's data extra; result and the tests append a lot
	 * number, e.g. LOT + "AD20260301".
	 */
	static final String LOT = "https://app.backend.example/index.php?r=default/tracesource/code_tracepro&my_lot_number=";

	/** Opens the scan result of a lot as the trace tab and the scanner do, and waits for its header. */
	static SaoMiaoResultActivity result(String lot) {
		// setup takes the activity through create, start and resume as if it were launched; the
		// header check below is what shows the reply has arrived.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaoMiaoResultActivity.class).putExtra("data", LOT + lot);
		SaoMiaoResultActivity result = Robolectric.buildActivity(SaoMiaoResultActivity.class, intent).setup().get();
		Flow.waitFor(() -> lot.equals(text(result.getWindow().getDecorView(), R.id.tv_goodhuonumber)));
		return result;
	}

	@Test
	public void scanResultShowsProductCompanyPageAndLife() {
		Flow.login("13900000003", "123456");
		SaoMiaoResultActivity result = result("AD20220101");
		View root = result.getWindow().getDecorView();
		// Five header fields are joined with single spaces so one assertion covers them; for this
		// 2022 lot the note says the batch is past its mandatory scrapping period.
		assertEquals("安全帽 2022-01-01 安盾防护用品有限公司 建筑施工 注:该批次已超过强制报废期，请停止使用",
				text(root, R.id.tv_goodleibiename) + " " + text(root, R.id.tv_gooddate) + " " + text(root, R.id.tv_danweiname)
						+ " " + text(root, R.id.tv_address) + " " + text(root, R.id.tv_beizhu));
		ListView list = result.findViewById(R.id.listView1);
		// Item 2 is clicked before item 1; the activity this test then takes from the result
		// screen is the ZhiLiangSuYuanActivity that carries data AQM-2019-01.
		list.performItemClick(null, 2, 0);
		list.performItemClick(null, 1, 0);
		assertEquals("AQM-2019-01", Flow.next(result, ZhiLiangSuYuanActivity.class).getIntent().getStringExtra("data"));
		// getView builds a fresh row view for position 1 from the adapter, and its tv_content
		// click opens the company page in WebActivity, titled with the company name.
		list.getAdapter().getView(1, null, list).findViewById(R.id.tv_content).performClick();
		WebActivity web = Flow.next(result, WebActivity.class);
		assertEquals("安盾防护用品有限公司", text(web.getWindow().getDecorView(), R.id.tv_title));
		assertEquals("https://app.tracing.example/index.php?r=default/tracesource/company&id=C1", web.getIntent().getStringExtra("url"));
		// The picture in the result header leads to GoodTimeActivity, whose date fields are
		// checked next.
		root.findViewById(R.id.iv_pic).performClick();
		GoodTimeActivity life = Flow.next(result, GoodTimeActivity.class);
		View lifeRoot = life.getWindow().getDecorView();
		// Fields are read in the order tv_year1, tv_month1, tv_day1, tv_day2, tv_day3, so each
		// value in the expected 2025 01 01 0 1095 belongs to one of them in that order.
		assertEquals("2025 01 01 0 1095", text(lifeRoot, R.id.tv_year1) + " " + text(lifeRoot, R.id.tv_month1) + " "
				+ text(lifeRoot, R.id.tv_day1) + " " + text(lifeRoot, R.id.tv_day2) + " " + text(lifeRoot, R.id.tv_day3));
		life.findViewById(R.id.iv_pic).performClick();
		LookOneImageActivity image = Flow.next(life, LookOneImageActivity.class);
		assertEquals("https://app.tracing.example/img/product-P1001.png", image.getIntent().getStringExtra("url"));
		ImageView photo = image.findViewById(R.id.iv_photo);
		// The image arrives asynchronously, so the tap waits until the view has a drawable.
		Flow.waitFor(() -> photo.getDrawable() != null);
		// A real down/up touch pair rather than performClick; the activity is expected to be
		// finishing afterwards.
		tap(photo);
		assertTrue(image.isFinishing());
	}

	@Test
	public void companySearchListsPathAndPagesSales() {
		Flow.login("13900000001", "123456");
		SaoMiaoResultActivity result = result("AD20260301");
		// ll_search on the result screen opens the company search for this lot.
		result.findViewById(R.id.ll_search).performClick();
		SearchSuYuanActivity search = Flow.next(result, SearchSuYuanActivity.class);
		EditText query = search.findViewById(R.id.query);
		search.findViewById(R.id.ll_title_right).performClick();
		assertEquals("请输入公司全称", ShadowToast.getTextOfLatestToast());
		query.setText("北方");
		search.findViewById(R.id.ll_title_right).performClick();
		// A company that is not on this product's sales path is refused with a toast, while the
		// partial name 安盾 below still matches one company.
		Flow.waitFor(() -> "该产品的销售路径中没有这家公司".equals(ShadowToast.getTextOfLatestToast()));
		query.setText("安盾");
		search.findViewById(R.id.ll_title_right).performClick();
		ListView companies = search.findViewById(R.id.listView1);
		Flow.waitFor(() -> companies.getAdapter().getCount() == 1);
		companies.performItemClick(null, 0, 0);
		GoodsSuYuanActivity sales = Flow.next(search, GoodsSuYuanActivity.class);
		PullToRefreshListView pull = sales.findViewById(R.id.listView1);
		ListView rows = pull.getRefreshableView();
		// The first page leaves 12 adapter rows; each setRefreshing(true) triggers the list's
		// refresh, which here adds 2 rows and then ends with the no-more-data toast.
		Flow.waitFor(() -> rows.getAdapter().getCount() == 12);
		pull.setRefreshing(true);
		Flow.waitFor(() -> rows.getAdapter().getCount() == 14);
		pull.setRefreshing(true);
		Flow.waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		// The record at adapter position 1 is read as the first sale: seller, buyer and sale date.
		SuyuanBean.Suyuan first = (SuyuanBean.Suyuan) rows.getAdapter().getItem(1);
		assertEquals("安盾防护用品有限公司 华东劳保贸易有限公司 2026-03-05", first.pre_companyname + " " + first.companyname + " " + first.selldate);
		// Tapping that sale follows the path one step, to a new GoodsSuYuanActivity for company id
		// C2 that shows 4 rows.
		rows.performItemClick(null, 1, 0);
		GoodsSuYuanActivity next = Flow.next(sales, GoodsSuYuanActivity.class);
		ListView nextRows = ((PullToRefreshListView) next.findViewById(R.id.listView1)).getRefreshableView();
		Flow.waitFor(() -> nextRows.getAdapter().getCount() == 4);
		assertEquals("C2", next.getIntent().getStringExtra("data"));
	}

	@Test
	public void scanResultActionsNeedLoginAndCompleteInfoAndShare() {
		// Only the server is started, and the user stays signed out so the first protected action
		// can be checked.
		Flow.server();
		SaoMiaoResultActivity result = result("AD20260301");
		// While signed out, the search entry sends the user to LoginActivity.
		result.findViewById(R.id.ll_search).performClick();
		Flow.next(result, LoginActivity.class);
		// Signs in with the second account and consumes the intent the login screen started, which
		// this test does not use.
		shadowOf(Flow.login("13900000002", "123456")).getNextStartedActivity();
		// Marking the signed-in user's info as incomplete makes the feedback button on row 2 ask
		// first, in a dialog whose positive button leads to PersonInfoActivity.
		MyApplication.getInstance().getUserinfobean().setIsPerfectinfo("0");
		ListView list = result.findViewById(R.id.listView1);
		list.getAdapter().getView(2, null, list).findViewById(R.id.btn_feedback).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles the main looper so anything the click posted has run before the started activity
		// is looked for.
		shadowOf(Looper.getMainLooper()).idle();
		Flow.next(result, PersonInfoActivity.class);
		// ll_title_right on the result screen opens the share popup, and the application shadow
		// reports the latest popup shown.
		result.findViewById(R.id.ll_title_right).performClick();
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(share.isShowing());
		share.getContentView().findViewById(R.id.tv_wxfriend).performClick();
		// The friend-share target reports success by a toast that arrives later, hence the wait.
		Flow.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		// before the trace reply has arrived, and after a refusal, a tap opens nothing
		RequestQueue queue = MyApplication.getRequestQueue();
		// With the queue stopped the trace reply cannot arrive, so the tv_zlsy tap happens while
		// the header is still empty; restarting the queue lets the reply in.
		queue.stop();
		Intent slow = new Intent(RuntimeEnvironment.getApplication(), SaoMiaoResultActivity.class).putExtra("data", LOT + "AD20260301");
		SaoMiaoResultActivity waiting = Robolectric.buildActivity(SaoMiaoResultActivity.class, slow).setup().get();
		waiting.findViewById(R.id.tv_zlsy).performClick();
		queue.start();
		Flow.waitFor(() -> "AD20260301".equals(text(waiting.getWindow().getDecorView(), R.id.tv_goodhuonumber)));
		// An unknown lot is refused with the not-found toast, and tv_zlsy is tapped only after
		// that refusal.
		Intent unknown = new Intent(RuntimeEnvironment.getApplication(), SaoMiaoResultActivity.class).putExtra("data", LOT + "XX0000");
		SaoMiaoResultActivity refused = Robolectric.buildActivity(SaoMiaoResultActivity.class, unknown).setup().get();
		Flow.waitFor(() -> "未查询到该批号的产品".equals(ShadowToast.getTextOfLatestToast()));
		refused.findViewById(R.id.tv_zlsy).performClick();
		// Neither activity has started anything, either before the reply arrived or after the
		// refusal.
		assertNull(shadowOf(waiting).getNextStartedActivity());
		assertNull(shadowOf(refused).getNextStartedActivity());
	}

	@Test
	public void qualityTraceOpensStandardAndItsPdf() {
		Flow.login("13900000001", "123456");
		SaoMiaoResultActivity result = result("AD20260301");
		// tv_zlsy opens the quality trace for the lot; once loaded, its list holds 5 adapter rows.
		result.findViewById(R.id.tv_zlsy).performClick();
		ZhiLiangSuYuanActivity quality = Flow.next(result, ZhiLiangSuYuanActivity.class);
		View root = quality.getWindow().getDecorView();
		ListView rows = ((PullToRefreshListView) quality.findViewById(R.id.listView1)).getRefreshableView();
		Flow.waitFor(() -> rows.getAdapter().getCount() == 5);
		assertEquals("头部防护 安盾防护用品有限公司 P1001", text(root, R.id.tv_goodleibiename) + " "
				+ text(root, R.id.tv_companyname) + " " + text(root, R.id.tv_goodsname));
		// Row 3 leads to a detail whose item 1 has no PDF, so tapping it gives the missing-PDF
		// toast.
		rows.performItemClick(null, 3, 0);
		UnderstandDetailActivity noPdf = Flow.next(quality, UnderstandDetailActivity.class);
		ListView noPdfRows = ((PullToRefreshListView) noPdf.findViewById(R.id.listView1)).getRefreshableView();
		Flow.waitFor(() -> noPdfRows.getAdapter().getCount() == 3);
		noPdfRows.performItemClick(null, 1, 0);
		assertEquals("pdf文件不存在", ShadowToast.getTextOfLatestToast());
		// Row 2 opens the standard itself; data carries the standard's number and datatwo carries
		// Q1.
		rows.performItemClick(null, 2, 0);
		UnderstandDetailActivity standard = Flow.next(quality, UnderstandDetailActivity.class);
		assertEquals("GB 2811-2019 Q1", standard.getIntent().getStringExtra("data") + " " + standard.getIntent().getStringExtra("datatwo"));
		ListView standardRows = ((PullToRefreshListView) standard.findViewById(R.id.listView1)).getRefreshableView();
		Flow.waitFor(() -> standardRows.getAdapter().getCount() == 3);
		standardRows.performItemClick(null, 1, 0);
		// The PDF screen is expected to finish by itself and to have started MuPDFActivity.
		PDFViewActivity pdf = Flow.next(standard, PDFViewActivity.class);
		Flow.waitFor(pdf::isFinishing);
		MuPDFActivity viewer = Flow.next(pdf, MuPDFActivity.class);
		ViewGroup page = viewer.findViewById(android.R.id.content);
		// The viewer's first content child is a TextView showing the file name and, on the next
		// line, the page count (1 page).
		assertEquals("standard-S1.pdf\n共 1 页", ((TextView) page.getChildAt(0)).getText().toString());
		// a code the server has no quality data for
		Intent none = new Intent(RuntimeEnvironment.getApplication(), ZhiLiangSuYuanActivity.class).putExtra("data", "XX-0000");
		Robolectric.buildActivity(ZhiLiangSuYuanActivity.class, none).setup();
		Flow.waitFor(() -> "暂无数据！".equals(ShadowToast.getTextOfLatestToast()));
		// a PDF address without an extension still opens; a file the server lacks closes the dialog and says so
		PDFViewActivity bare = Robolectric.buildActivity(PDFViewActivity.class, new Intent().putExtra("data", "https://app.tracing.example/pdf/standard-S1")).setup().get();
		Flow.waitFor(bare::isFinishing);
		Robolectric.buildActivity(PDFViewActivity.class, new Intent().putExtra("data", "https://app.tracing.example/pdf/standard-S2.pdf")).setup();
		Flow.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		// The latest dialog, the one the PDF screen showed, must be closed again after the failed
		// download.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Sends a down and an up event at the view's centre, 50 ms apart with the same down time, so
	 * touch listeners see a complete tap; before layout, width and height are 0 and the tap lands
	 * at 0,0.
	 */
	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Runs main-looper work posted within the next second before the caller checks the result.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * Returns the view of the first ZZSYFragment among the activity's fragments, or null while
	 * none is attached or its view is not created yet.
	 */
	public static View tab(MainActivity main) {
		for (Fragment f : main.getFM().getFragments())
			if (f instanceof ZZSYFragment) return f.getView();
		return null;
	}

	/**
	 * Reads the text of a TextView by id under root; a missing id gives a NullPointerException and
	 * a view that is not a TextView gives a ClassCastException.
	 */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
