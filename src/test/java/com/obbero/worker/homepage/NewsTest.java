/*
 * Tests the news flows from the user's side: paging on the three home tabs, search from the title
 * bar, collecting and sharing on the detail screen, and the collection list. Each collecting test
 * logs in its own account, and most steps wait on a list count or a toast because replies come
 * back through the main looper.
 */
package com.obbero.worker.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.worker.Flow;
import com.obbero.worker.MainActivity;
import com.obbero.worker.R;
import com.obbero.worker.bean.NewsListBean.NewsBean;
import com.obbero.worker.mine.MyCollectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	/**
	 * Logs in with the shared password and follows the login screen to MainActivity.
	 */
	private static MainActivity main(String phone) {
		return Flow.next(Flow.login(phone, "123456"), MainActivity.class);
	}

	/** The pull-to-refresh list of the shown news tab (or of the given screen's view). */
	private static PullToRefreshListView ptr(View root) {
		return (PullToRefreshListView) root.findViewById(R.id.prlv_content);
	}

	/**
	 * Matches the fragment's exact class, since TroubleCaseFragment extends SafeKnowledgeFragment
	 * and instanceof would confuse the two; it waits until that fragment has a view.
	 */
	private static PullToRefreshListView tab(MainActivity main, Class<?> tab) {
		Flow.waitFor(() -> main.getFM().getFragments().stream().anyMatch(f -> f.getClass() == tab && f.getView() != null));
		return ptr(main.getFM().getFragments().stream().filter(f -> f.getClass() == tab).findFirst().get().getView());
	}

	/** Rows of a pull-to-refresh list, without its header and footer. */
	private static int rows(PullToRefreshListView p) {
		// An empty list has count 2 and gives 0.
		return p.getRefreshableView().getCount() - 2;
	}

	private static NewsBean item(ListView lv, int position) {
		return (NewsBean) lv.getItemAtPosition(position);
	}

	private static void waitToast(String text) {
		Flow.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		// Reset after matching so a later wait cannot be met by the same toast.
		ShadowToast.reset();
	}

	/**
	 * Opens the detail screen directly with the same extras a list row sends: id, collected flag
	 * and name.
	 */
	private static NewsDetailActivity detail(String id, String collected, String name) {
		Intent i = new Intent().putExtra("data", id).putExtra("datatwo", collected).putExtra("name", name);
		return Robolectric.buildActivity(NewsDetailActivity.class, i).setup().get();
	}

	@Test
	public void homeTabsPageTheNewsUntilTheEnd() {
		MainActivity main = main("13900000001");
		PullToRefreshListView news = tab(main, HangYeNewsFragment.class);
		ListView lv = news.getRefreshableView();
		// The first page holds 10 news.
		Flow.waitFor(() -> rows(news) == 10);
		assertEquals("新版安全帽国家标准全面实施", item(lv, 1).name);
		// This refresh loads the next page, adding 2 news for 12.
		news.setRefreshing(true);
		Flow.waitFor(() -> rows(news) == 12);
		assertEquals("安全生产月活动总结发布", item(lv, 12).name);
		news.setRefreshing(true);
		// A further page has nothing, so the list stays at 12 and the end toast shows.
		waitToast("数据加载完毕！");
		assertEquals(12, rows(news));
		// This refresh starts over from the first page, back to 10 rows.
		news.setRefreshing();
		Flow.waitFor(() -> rows(news) == 10 && !news.isRefreshing());
		// a row opens its own news (the header row is position 0)
		lv.performItemClick(null, 3, 3);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("3", open.getStringExtra("data"));
		assertEquals("建筑行业开展冬季安全生产大检查", open.getStringExtra("name"));

		// rl_two shows the safety-knowledge tab, and rl_three below shows the case tab.
		main.findViewById(R.id.rl_two).performClick();
		PullToRefreshListView knowledge = tab(main, SafeKnowledgeFragment.class);
		Flow.waitFor(() -> rows(knowledge) == 10);
		assertEquals("安全帽的正确佩戴方法", item(knowledge.getRefreshableView(), 1).name);
		// a first page that comes back empty (no news of the type left) empties the shown list at once
		main.getFM().getFragments().stream().filter(f -> f.getClass() == SafeKnowledgeFragment.class).findFirst()
				.map(f -> (SafeKnowledgeFragment) f).get().backSuccessHttp("{\"state\":1,\"list\":[]}", 100010);
		assertEquals(0, rows(knowledge));
		main.findViewById(R.id.rl_three).performClick();
		PullToRefreshListView cases = tab(main, TroubleCaseFragment.class);
		// The case tab holds 6 news, fewer than a page.
		Flow.waitFor(() -> rows(cases) == 6);
		assertEquals("未系安全带高处坠落事故分析", item(cases.getRefreshableView(), 1).name);
	}

	@Test
	public void searchFromTheTitleBarKeepsToTheTab() {
		MainActivity main = main("13900000001");
		main.findViewById(R.id.rl_two).performClick();
		// The title-bar search passes the shown tab on to SearchActivity.
		main.findViewById(R.id.ll_title_right).performClick();
		SearchActivity search = Flow.next(main, SearchActivity.class);
		EditText text = search.findViewById(R.id.et_content);
		ListView lv = search.findViewById(R.id.lv_content);
		search.findViewById(R.id.tv_search).performClick();
		waitToast("请输入搜索内容");
		text.setText("安全帽");
		search.findViewById(R.id.tv_search).performClick();
		// "安全帽" is in news of all three types; the safety-knowledge tab finds only its own
		Flow.waitFor(() -> lv.getCount() > 0);
		assertEquals(1, lv.getCount());
		assertEquals("13", item(lv, 0).id);
		text.setText("不存在的内容");
		search.findViewById(R.id.tv_search).performClick();
		waitToast("没有搜索到相关内容");
		// A search without hits also clears the earlier hits.
		assertEquals(0, lv.getCount());
		text.setText("安全帽&口罩"); // the whole text is searched, "&" does not cut it
		search.findViewById(R.id.tv_search).performClick();
		waitToast("没有搜索到相关内容");
		text.setText("口罩");
		search.findViewById(R.id.tv_search).performClick();
		Flow.waitFor(() -> lv.getCount() > 0);
		// The search list has no header, so position 0 is the first hit.
		lv.performItemClick(null, 0, 0);
		NewsDetailActivity detail = Flow.next(search, NewsDetailActivity.class);
		assertEquals("防护口罩如何选择", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void detailCollectsUncollectsSharesAndReportsBack() {
		Flow.server();
		// a guest may share (a picture the server can't find still shares) but not collect
		NewsDetailActivity guest = detail("99", "0", "无图的新闻");
		guest.findViewById(R.id.iv_title_right).performClick();
		waitToast("请先登录");
		guest.findViewById(R.id.tv_title_right).performClick();
		shadowOf(guest.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_qqone).performClick();
		// showedToast checks every toast since the last reset, not only the latest.
		Flow.waitFor(() -> ShadowToast.showedToast("分享成功"));
		assertTrue(ShadowToast.showedToast("新闻不存在"));

		MainActivity main = main("13900000002");
		PullToRefreshListView news = tab(main, HangYeNewsFragment.class);
		Flow.waitFor(() -> rows(news) == 10);
		news.getRefreshableView().performItemClick(null, 5, 5);
		NewsDetailActivity detail = Flow.next(main, NewsDetailActivity.class);
		// The web view loads the page for the news id of the tapped row.
		assertTrue(shadowOf(detail.<WebView>findViewById(R.id.progressWebView1)).getLastLoadedUrl()
				.endsWith("homepage/newsShow&id=5"));
		View collect = detail.findViewById(R.id.iv_title_right);
		collect.performClick();
		waitToast("收藏成功");
		// The icon alternates between shareyes and shareno on each successful toggle.
		assertEquals(R.drawable.shareyes, icon(detail));
		collect.performClick();
		waitToast("取消收藏成功");
		assertEquals(R.drawable.shareno, icon(detail));
		collect.performClick();
		waitToast("收藏成功");

		detail.findViewById(R.id.tv_title_right).performClick();
		// Each of the five share targets in the popup reports success on its own.
		for (int id : new int[]{R.id.tv_wxfriend, R.id.tv_wxcircle, R.id.tv_sinaweibo, R.id.tv_qqfriend, R.id.tv_qqone}) {
			shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
			waitToast("分享成功");
		}

		// back with the title bar reports "collected" to the list, so the row reopens collected
		detail.findViewById(R.id.ll_title_left).performClick();
		Intent back = shadowOf(detail).getResultIntent();
		assertEquals("1", back.getStringExtra("data"));
		// Robolectric matches the detail intent to main's pending request, so the result is
		// delivered as Android would deliver it.
		shadowOf(main).receiveResult(detail.getIntent(), Activity.RESULT_OK, back);
		news.getRefreshableView().performItemClick(null, 5, 5);
		// The same row now opens with datatwo "1".
		assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("datatwo"));
	}

	/**
	 * Reads which drawable resource the collect icon was created from.
	 */
	private static int icon(Activity a) {
		return shadowOf(((ImageView) a.findViewById(R.id.iv_title_right)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void myCollectionListsOpensAndDeletes() {
		MainActivity main = main("13900000003");
		// Collects news 2 and 24 as this user before the list is opened.
		for (String id : new String[]{"2", "24"}) {
			detail(id, "0", "").findViewById(R.id.iv_title_right).performClick();
			waitToast("收藏成功");
		}
		// the server refuses a second collect; the icon stays
		NewsDetailActivity again = detail("2", "0", "");
		again.findViewById(R.id.iv_title_right).performClick();
		waitToast("已收藏过该新闻");
		assertEquals(R.drawable.shareno, icon(again));
		main.findViewById(R.id.tv_tab_mine).performClick();
		// The mine tab's views appear only after it is shown, so the wait comes first.
		Flow.waitFor(() -> main.findViewById(R.id.ll_collect) != null);
		main.findViewById(R.id.ll_collect).performClick();
		MyCollectActivity mine = Flow.next(main, MyCollectActivity.class);
		PullToRefreshListView list = ptr(mine.getWindow().getDecorView());
		ListView lv = list.getRefreshableView();
		Flow.waitFor(() -> rows(list) == 2);
		assertEquals("未系安全带高处坠落事故分析", item(lv, 1).name);
		// fewer than a page: pulling up adds nothing
		list.setRefreshing(true);
		waitToast("没有更多数据");
		assertEquals(2, rows(list));
		// A fresh row view from the wrapped adapter; position 2 is the second data row, the news
		// with id 2, as the asserts below show.
		View row = lv.getAdapter().getView(2, null, lv);
		row.findViewById(R.id.rl_bg).performClick();
		Intent open = shadowOf(mine).getNextStartedActivity();
		assertEquals("2", open.getStringExtra("data"));
		// Opened from the collection list, the news is passed as collected.
		assertEquals("1", open.getStringExtra("datatwo"));

		row.findViewById(R.id.tv_do).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		// Cancelling leaves both rows.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(2, rows(list));
		row.findViewById(R.id.tv_do).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming removes the row from the list.
		Flow.waitFor(() -> rows(list) == 1);
		// A fresh reload still shows only news 24, so the server dropped the collection too.
		list.setRefreshing();
		Flow.waitFor(() -> !list.isRefreshing());
		assertEquals(1, rows(list));
		assertEquals("24", item(lv, 1).id);
	}
}
