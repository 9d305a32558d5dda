/*
 * Robolectric tests of the Mine tab and the screens behind it: password change, logout, version
 * check, help and About pages, feedback, cache clearing, the user's feedback list and the About-us
 * screen. Helpers wrap the repeated steps. alias reads the push alias from its preferences file,
 * and call parses a Flow.reply answer as JSON. settings builds a SettingActivity directly, and
 * click taps a view and then drains the main looper so that work posted by the tap runs before the
 * next check. The tests share the application-wide UserInfoBean; when a session ends, its login
 * flag and the stored alias are checked together.
 */
package com.obbero.worker.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obbero.http.HttpMethodUtil;
import com.obbero.utils.UploadFile;
import com.obbero.worker.Flow;
import com.obbero.worker.LookOneImageActivity;
import com.obbero.worker.MainActivity;
import com.obbero.worker.MyApplication;
import com.obbero.worker.R;
import com.obbero.worker.WebActivity;
import com.obbero.worker.adapter.QuestionFeedbackAdapter;
import com.obbero.worker.bean.MeFeedbackBean;
import com.obbero.worker.login.LoginActivity;
import com.obbero.worker.zzsy.ContentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Returns null when no alias is stored, which is how the tests detect that logout cleared the
	 * push alias.
	 */
	private static String alias() {
		return MyApplication.getInstance().getSharedPreferences("jpush_interface", Context.MODE_PRIVATE).getString("alias", null);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Hands the request-starting lambda to Flow.reply and parses the reply text as a JSON object;
	 * a reply that is not JSON makes the constructor throw.
	 */
	private static JSONObject call(java.util.function.Consumer<com.obbero.http.AnsynHttpRequest.ObserverCallBack> request) throws Exception {
		return new JSONObject(Flow.reply(request));
	}

	private static MainActivity newUser() {
		return Flow.next(Flow.newUser(), MainActivity.class);
	}

	private static SettingActivity settings() {
		// setup drives the activity through create, start and resume, so its views and listeners
		// are ready for clicks.
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling the main looper runs the Runnables the click posted, so a toast or a started
		// activity is visible to the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void mineTabShowsUserAndOpensEveryEntry() {
		MainActivity main = Flow.next(Flow.login("13900000001", "123456"), MainActivity.class);
		click(main, R.id.tv_tab_mine);
		// MineFragment.instance is a static field read after the tab click, so the fragment must
		// already exist by then.
		MineFragment mine = MineFragment.instance;
		assertEquals("张伟", ((TextView) mine.getView().findViewById(R.id.tv_name)).getText().toString());
		// rows and screens are matched by index: tapping each row must start the activity at the
		// same position.
		int[] rows = {R.id.ll_tongxunlu, R.id.ll_collect, R.id.ll_myquestionfeedback, R.id.ll_setting, R.id.ll_zzsyhis, R.id.rl_infobg};
		Class<?>[] screens = {TongXunLuActivity.class, MyCollectActivity.class, QuestionFeedbackActivity.class,
				SettingActivity.class, ZZSYHistoryActivity.class, MyInfoActivity.class};
		for (int i = 0; i < rows.length; i++) {
			mine.getView().findViewById(rows[i]).performClick();
			// getNextStartedActivity removes each intent it returns, so every iteration sees only
			// the activity its own tap started.
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// The advice URL arrives later; the test waits for it so that the web link has a URL to
		// pass on.
		Flow.waitFor(() -> main.getAdviceUrl() != null);
		mine.getView().findViewById(R.id.tv_weblook).performClick();
		WebActivity web = Flow.next(main, WebActivity.class);
		assertTrue(web.getIntent().getStringExtra("url").endsWith("newsShow&id=2"));
		// 返回本页时重新读取昵称
		MyApplication.getInstance().getUserinfobean().setNickname("老张");
		// Driving the lifecycle by hand, with no activity switch, is enough for the header to show
		// the bean's changed nickname.
		mine.onPause();
		mine.onResume();
		assertEquals("老张", ((TextView) mine.getView().findViewById(R.id.tv_name)).getText().toString());
	}

	@Test
	public void passwordChangeRefusesBadInputLogsOutAndNewPasswordLogsIn() throws Exception {
		MainActivity main = newUser();
		String phone = MyApplication.getInstance().getUserinfobean().getMobilePhone();
		// A new user's push alias is set to their user id when the session starts.
		assertEquals(MyApplication.getInstance().getUserinfobean().getUser_id(), alias());
		SettingActivity setting = settings();
		click(setting, R.id.ll_updatepassword);
		UpdatePasswordActivity up = Flow.next(setting, UpdatePasswordActivity.class);
		// Each case is old password, new password, confirmation and expected toast. These toasts
		// are checked right after the click, without waiting, unlike the wrong old password below,
		// which needs the server's answer.
		String[][] cases = {{"", "654321", "654321", "原密码不能为空"}, {"123456", "", "", "请输入密码"},
				{"123456", "12345", "12345", "密码不能少于6位"}, {"123456", "654321", "654320", "两次密码不一致，请重新输入"}};
		for (String[] c : cases) {
			type(up, R.id.et_oldpassword, c[0]);
			type(up, R.id.et_password, c[1]);
			type(up, R.id.et_password_sure, c[2]);
			click(up, R.id.btn_sure);
			assertEquals(c[3], toast());
		}
		// et_password still holds 654321 from the last case, so only the old password and
		// confirmation are set. With matching new passwords the request reaches the server, which
		// rejects 000000.
		type(up, R.id.et_oldpassword, "000000");
		type(up, R.id.et_password_sure, "654321");
		click(up, R.id.btn_sure);
		Flow.waitFor(() -> "原密码不正确".equals(toast()));
		type(up, R.id.et_oldpassword, "123456");
		click(up, R.id.btn_sure);
		// With the right old password the change succeeds, and the app moves to LoginActivity.
		Flow.next(up, LoginActivity.class);
		assertFalse(MyApplication.getInstance().getUserinfobean().isLogin());
		assertNull(alias());
		// Every screen of the session is finishing, not only the one that made the change.
		assertTrue(up.isFinishing() && setting.isFinishing() && main.isFinishing());
		// Logging in with the new password proves the server stored it.
		Flow.login(phone, "654321");
	}

	@Test
	public void logoutClearsUserAndAliasClosesEveryScreenAndOpensLogin() {
		MainActivity main = Flow.next(Flow.login("13900000002", "123456"), MainActivity.class);
		// This account's alias, set at login, must be present before the logout clears it.
		assertEquals("102", alias());
		SettingActivity setting = settings();
		click(setting, R.id.btn_exitaccount);
		assertFalse(MyApplication.getInstance().getUserinfobean().isLogin());
		assertNull(alias());
		// Logout finishes both the main screen and the settings screen before the login screen
		// opens.
		assertTrue(main.isFinishing() && setting.isFinishing());
		Flow.next(setting, LoginActivity.class);
	}

	@Test
	public void versionCheckOffersNewerApkDownloadsAndOpensIt() throws Exception {
		Flow.server();
		SettingActivity setting = settings();
		// Asking with version code 2 is answered as current. The settings row, which checks the
		// app's own version, is then offered the newer file.
		HttpMethodUtil.version(setting, "2");
		Flow.waitFor(() -> "已是最新版本".equals(toast()));
		click(setting, R.id.ll_updateapp);
		Flow.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		// Confirming the offer starts the download; the install intent follows only after it.
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Flow.waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null);
		Intent install = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent's file holds the server's package body, which proves the download
		// finished before the intent was sent.
		assertEquals("worker 1.1.0 (2)", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
	}

	@Test
	public void settingsPagesFeedbackAndCacheClearing() throws Exception {
		newUser();
		SettingActivity setting = settings();
		click(setting, R.id.ll_userhelp);
		// The help page gets its title through data, while About gets a url.
		assertEquals("使用帮助", Flow.next(setting, WebActivity.class).getIntent().getStringExtra("data"));
		click(setting, R.id.ll_aboutus);
		assertTrue(Flow.next(setting, WebActivity.class).getIntent().getStringExtra("url").endsWith("login/aboutMe"));
		click(setting, R.id.ll_feedback);
		FeedBackActivity fb = Flow.next(setting, FeedBackActivity.class);
		click(fb, R.id.ll_title_right);
		// Sending empty feedback is refused with a toast and starts no request.
		assertEquals("请输入反馈内容", toast());
		type(fb, R.id.et_feedback, "扫码后加载太慢");
		click(fb, R.id.ll_title_right);
		Flow.waitFor(() -> "反馈成功".equals(toast()));
		// A successful send closes the feedback screen.
		assertTrue(fb.isFinishing());

		// A 2x2 bitmap is put in the image loader's memory cache so that clearing the cache can be
		// observed.
		ImageLoader.getInstance().getMemoryCache().put("http://app.tracing.example/img/x.png_2x2", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
		click(setting, R.id.ll_clearappcache);
		// The memory cache is empty right after the tap. The success toast shows only after the
		// looper advances three seconds of simulated time.
		assertTrue(ImageLoader.getInstance().getMemoryCache().keys().isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("清除成功", toast());
	}

	@Test
	public void myFeedbackListOpensDetailAndPicturesAndDeletes() throws Exception {
		newUser();
		File pic = File.createTempFile("pic", ".png");
		Files.write(pic.toPath(), new byte[]{1, 2, 3});
		String[] up = new String[1];
		UploadFile upload = new UploadFile();
		// The listener stores the upload reply text; its pid links the picture to the product
		// report made next.
		upload.setListener((content, ok) -> up[0] = content);
		upload.uploadFile("http://app.acme.example/index.php?r=default/tracesource/proreportpic",
				upload.getPicEntity(new ArrayList<>(List.of(pic))));
		Flow.waitFor(() -> up[0] != null);
		String pid = new JSONObject(up[0]).getString("pid");
		// Both requests are answered before the list screen is built, so its first load already
		// includes them.
		call(cb -> HttpMethodUtil.proreport(cb, "P1001", "帽带断了", pid));
		call(cb -> HttpMethodUtil.feedback(cb, "希望加夜间模式"));

		QuestionFeedbackActivity list = Robolectric.buildActivity(QuestionFeedbackActivity.class).setup().get();
		// The adapter sits on the ListView inside PullToRefreshListView, not on the refresh view
		// itself.
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.prlv_content)).getRefreshableView();
		Flow.waitFor(() -> lv.getAdapter().getCount() == 4);
		// Row 2 is the product report; it shows the product name and a received status.
		android.view.View row = lv.getAdapter().getView(2, null, lv);
		assertEquals("产品名称：ABS安全帽", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("系统已收到", ((TextView) row.findViewById(R.id.tv_what)).getText().toString());
		row.findViewById(R.id.rl_bg).performClick();
		QuestionFeedbackInfoActivity info = Flow.next(list, QuestionFeedbackInfoActivity.class);
		// The detail fields fill in only after the detail reply arrives, which the product-number
		// length shows.
		Flow.waitFor(() -> text(info, R.id.tv_productnum).length() > 0);
		assertEquals("ABS安全帽 AQM-2019-01 帽带断了", text(info, R.id.tv_age) + " " + text(info, R.id.tv_productnum) + " " + text(info, R.id.tv_feedbackcontent));
		GridView grid = (GridView) info.findViewById(R.id.mgv_content);
		// The grid holds the one picture uploaded above; tapping it opens the single-image viewer
		// with its server path.
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		assertTrue(Flow.next(info, LookOneImageActivity.class).getIntent().getStringExtra("url").contains("/upload/"));

		// A long press offers deletion; confirming it and idling brings the list from four rows to
		// three.
		row.findViewById(R.id.rl_bg).performLongClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, lv.getAdapter().getCount());
		// an entry that comes without its status
		MeFeedbackBean.MeFeedback unknown = new MeFeedbackBean.MeFeedback();
		unknown.content = "希望加夜间模式";
		// The adapter is built directly over one entry, with the list screen as context and
		// listener, so getView is tested without the server; the content row still gets its label
		// prefix.
		row = new QuestionFeedbackAdapter(list, List.of(unknown), list).getView(0, null, lv);
		assertEquals("反馈内容：希望加夜间模式", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
	}

	@Test
	public void aboutUsShowsVersionAndCopiesWechatIdAndContentShowsTitledText() {
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		assertEquals("版本号:v1.0", text(about, R.id.tv_versionname));
		// A long press on the id text copies exactly the shown text to the clipboard and confirms
		// with a toast.
		about.findViewById(R.id.tv_weixincode).performLongClick();
		ClipboardManager cm = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(text(about, R.id.tv_weixincode), cm.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("复制成功", toast());
		// startA passes a title and a body, and the new screen shows each in its own view.
		ContentActivity.startA(about, "注意事项", "佩戴前检查帽壳");
		ContentActivity content = Flow.next(about, ContentActivity.class);
		assertEquals("注意事项", text(content, R.id.tv_title));
		assertEquals("佩戴前检查帽壳", text(content, R.id.tv_content));
	}
}
