/*
 * Robolectric tests that drive the guide, login, register and find-password screens by typing into
 * their fields and clicking their views, then check the toasts, dialogs, saved user fields and the
 * next activity. All tests read one UserInfoBean taken from the application, so each check on it
 * sees what the screens wrote after an action. Private helpers type, click, read the captcha a
 * screen holds, request an SMS code and fill the shared code and password form. toast() resets the
 * recorded toasts after each match, so a later toast() call can't be satisfied by an earlier
 * message. Steps that need a server reply come after Flow.server(), while pure input checks run
 * before it.
 */
package com.obbero.worker.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obbero.worker.Flow;
import com.obbero.worker.MainActivity;
import com.obbero.worker.MyApplication;
import com.obbero.worker.R;
import com.obbero.worker.WebActivity;
import com.obbero.worker.bean.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * The tests rely on the screens writing login state and profile fields into the instance
	 * getUserinfobean() returns here.
	 */
	private final UserInfoBean user = MyApplication.getInstance().getUserinfobean();

	@Test
	public void guideEndsWithOpenAndSkipOrOpenGoToLogin() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		// Reloads the stored flags; the assertion then shows that setting up the guide already
		// recorded the app as opened, before any page is swiped.
		user.getAccess();
		assertFalse(user.isFirstOpenApp());
		ViewPager pages = guide.findViewById(R.id.guidePages);
		View open = guide.findViewById(R.id.tv_open);
		// With three pages, index 2 is the last: the open view appears only there and hides again
		// on going back to index 1.
		assertEquals(3, pages.getAdapter().getCount());
		assertEquals(View.GONE, open.getVisibility());
		pages.setCurrentItem(2);
		assertEquals(View.VISIBLE, open.getVisibility());
		pages.setCurrentItem(1);
		assertEquals(View.GONE, open.getVisibility());
		pages.setCurrentItem(2);
		open.performClick();
		Flow.next(guide, LoginActivity.class);
		assertTrue(guide.isFinishing());
		// A fresh guide checks the other exit: tv_pass leads to login from the first page, without
		// any swiping.
		GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
		click(again, R.id.tv_pass);
		Flow.next(again, LoginActivity.class);
	}

	@Test
	public void loginStoresTheUserSetsAliasAndOpensMain() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A five-digit password is refused with the six-character minimum before Flow.server() is
		// ever called, so this check happens on the client.
		type(login, R.id.et_username, "13900000001");
		type(login, R.id.et_inputpassword, "12345");
		click(login, R.id.btn_login);
		toast("密码不能小于6位");
		type(login, R.id.et_inputpassword, "123456");
		Flow.server();
		click(login, R.id.btn_login);
		// Login completes asynchronously, so fields are read only once isLogin turns true.
		Flow.waitFor(user::isLogin);
		user.getAccess(); // what the next start reads
		assertEquals("101", user.getUser_id());
		assertFalse(user.getToken().isEmpty());
		assertEquals("张伟", user.getNickname());
		assertEquals("13900000001", user.getMobilePhone());
		assertEquals("男", user.getSex());
		// Only the suffix is compared, so the check doesn't depend on the host part of the logo
		// URL.
		assertTrue(user.getUserlogo().endsWith("/user-101.png"));
		assertEquals("1", user.getIsPerfectinfo());
		// The alias preference holds the user id, as alias() reads it back.
		assertEquals("101", alias());
		Flow.next(login, MainActivity.class);
		assertTrue(login.isFinishing());
	}

	@Test
	public void loginRefusesBadPhoneEmptyOrWrongPassword() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A number starting with 2 fails the phone format check; the next number is valid but the
		// password is empty, so the empty-password toast follows. Neither step needs the server.
		type(login, R.id.et_username, "23900000001");
		click(login, R.id.btn_login);
		toast("手机号格式不对，请重新输入");
		type(login, R.id.et_username, "13900000003");
		click(login, R.id.btn_login);
		toast("请输入密码");
		Flow.server();
		// Seven digits pass the length check but not the server, which answers with the
		// wrong-password toast and leaves isLogin false.
		type(login, R.id.et_inputpassword, "1234567");
		click(login, R.id.btn_login);
		toast("密码错误");
		assertFalse(user.isLogin());
		click(login, R.id.tv_forgetpassword);
		Flow.next(login, FindPasswordActivity.class);
	}

	@Test
	public void registerNeedsCaptchaThenSmsCodeAndOffersCompleteInfo() {
		String phone = "13504020001";
		RegisterActivity reg = openRegister();
		type(reg, R.id.et_username, phone);
		type(reg, R.id.et_codeiv, "????");
		click(reg, R.id.bt_sendcode);
		toast("输入的图片内容不正确");
		// A wrong image code stops the request before any SMS goes out, so no code is recorded for
		// the phone.
		assertNull(Flow.server().lastCode(phone));
		String code = smsCode(reg, phone);
		Button send = reg.findViewById(R.id.bt_sendcode);
		// After a send, the button shows a countdown in seconds and can't be clicked;
		// registerRules waits 61 seconds for it to reset.
		assertTrue(send.getText().toString().matches("\\d+秒"));
		assertFalse(send.isClickable());
		fill(reg, code, "abc123", "abc124");
		toast("两次密码不一致，请重新输入");
		// Matching passwords register the phone, log the user in and set the alias to the new id
		// before the complete-info dialog is checked.
		AlertDialog dialog = submit(reg, code);
		assertEquals("完善信息后可使用更多功能哦~", shadowOf(dialog).getMessage());
		assertTrue(user.isLogin());
		assertEquals(phone, user.getMobilePhone());
		assertEquals(user.getUser_id(), alias());
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		Flow.next(reg, PersonInfoActivity.class);
		assertTrue(reg.isFinishing());
	}

	@Test
	public void registerRules() throws Exception {
		RegisterActivity reg = openRegister();
		click(reg, R.id.tv_xieyi);
		// The agreement link opens WebActivity, whose loaded page is then fetched to confirm it
		// holds the agreement text.
		WebActivity web = Flow.next(reg, WebActivity.class);
		assertEquals("最终用户许可协议", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
		String page = shadowOf((WebView) web.findViewById(R.id.pwv_web)).getLastLoadedUrl();
		assertEquals("http://app.example/index.php?r=default/login/userAgreement", page);
		try (InputStream in = new URL(page).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("用户应使用真实手机号注册"));
		}
		// a new image code is drawn on tap: the text typed for the old one is refused
		type(reg, R.id.et_username, "13504020002");
		String old = captcha(reg);
		// Taps until a new image code is drawn. equalsIgnoreCase is used because the code check
		// ignores case (smsCode sends upper case and is accepted), so a code that differs only in
		// case would still count as the old one.
		do click(reg, R.id.iv_code); while (captcha(reg).equalsIgnoreCase(old));
		type(reg, R.id.et_codeiv, old);
		click(reg, R.id.bt_sendcode);
		toast("输入的图片内容不正确");
		// Ten digits get the enter-phone toast rather than a format error.
		type(reg, R.id.et_username, "1350402000");
		click(reg, R.id.bt_sendcode);
		toast("请输入手机号");
		// This number is the one the login tests use, so it is refused as already registered.
		type(reg, R.id.et_username, "13900000001");
		type(reg, R.id.et_codeiv, captcha(reg));
		click(reg, R.id.bt_sendcode);
		toast("该手机号已注册");
		String code = smsCode(reg, "13504020002");
		// The form checks run in this order: empty code, five-character password, then a wrong
		// code made by appending 9 to the right one.
		fill(reg, "", "abc123", "abc123");
		toast("请输入验证码");
		fill(reg, code, "abc12", "abc12");
		toast("密码不能少于6位");
		fill(reg, code + "9", "abc123", "abc123");
		toast("验证码错误");
		// Advancing the main looper 61 seconds runs past the countdown. The button then reads 重新发送
		// and can be clicked again, and the code sent earlier is still accepted by submit below.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		Button send = reg.findViewById(R.id.bt_sendcode);
		assertEquals("重新发送", send.getText().toString());
		assertTrue(send.isClickable());
		// The negative button of the complete-info dialog skips profile completion and goes
		// straight to MainActivity.
		press(submit(reg, code), DialogInterface.BUTTON_NEGATIVE);
		Flow.next(reg, MainActivity.class);
	}

	@Test
	public void findPasswordResetsSoOnlyTheNewOneLogsIn() {
		String phone = "13504020003";
		RegisterActivity reg = openRegister();
		// Registers the phone with submit's fixed password abc123; the reset below must make that
		// password stop working.
		submit(reg, smsCode(reg, phone));
		// Registration logged the user in, so the flag is cleared before the login screen opens.
		user.setLogin(false);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.tv_forgetpassword);
		FindPasswordActivity find = Flow.next(login, FindPasswordActivity.class);
		type(find, R.id.et_username, phone);
		type(find, R.id.et_codeiv, "????");
		click(find, R.id.bt_sendcode);
		toast("输入的图片内容不正确");
		// With a correct captcha, an unregistered number is refused with the not-yet-registered
		// toast.
		type(find, R.id.et_username, "13504029999");
		type(find, R.id.et_codeiv, captcha(find));
		click(find, R.id.bt_sendcode);
		toast("该手机号尚未注册");
		String code = smsCode(find, phone);
		fill(find, code, "xyz789", "xyz788");
		toast("两次密码不一致，请重新输入");
		fill(find, code, "xyz789", "xyz789");
		// A successful reset finishes the find-password screen.
		Flow.waitFor(find::isFinishing);
		// Back on the still-open login screen, the old password is refused; Flow.login with the
		// new one succeeds.
		type(login, R.id.et_username, phone);
		type(login, R.id.et_inputpassword, "abc123");
		click(login, R.id.btn_login);
		toast("密码错误");
		Flow.login(phone, "xyz789");
		assertEquals(phone, user.getMobilePhone());
	}

	/**
	 * Calls Flow.server() first, then taps the title-right view of a fresh login screen and
	 * returns the RegisterActivity it started.
	 */
	private static RegisterActivity openRegister() {
		Flow.server();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.ll_title_right);
		return Flow.next(login, RegisterActivity.class);
	}

	/** The image code the screen shows (held by the screen, drawn by CodeUtils). */
	private static String captcha(Activity a) {
		// Reads the field named ivcode by reflection, so every captcha-based step depends on that
		// field name.
		return ReflectionHelpers.getField(a, "ivcode");
	}

	/** Types the phone and the shown image code (in upper case), sends, and reads the SMS code from the stand-in's log. */
	private static String smsCode(Activity a, String phone) {
		type(a, R.id.et_username, phone);
		// Upper case is sent on purpose; its acceptance shows the image code check ignores case.
		type(a, R.id.et_codeiv, captcha(a).toUpperCase());
		click(a, R.id.bt_sendcode);
		toast("已发送");
		// A null result means no code was recorded for the phone.
		return Flow.server().lastCode(phone);
	}

	/**
	 * Fills matching abc123 passwords and waits until a dialog is showing. The first null check
	 * guards the start, before any dialog has been created.
	 */
	private static AlertDialog submit(RegisterActivity reg, String code) {
		fill(reg, code, "abc123", "abc123");
		Flow.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Idles the main looper after the click so work posted by the button, such as starting the
	 * next activity, runs before the caller checks for it.
	 */
	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Serves both the register and find-password screens, which use these view ids; btn_sure
	 * submits.
	 */
	private static void fill(Activity a, String code, String password, String again) {
		type(a, R.id.et_code, code);
		type(a, R.id.et_password, password);
		type(a, R.id.et_password_sure, again);
		click(a, R.id.btn_sure);
	}

	/**
	 * Reads the alias key from the jpush_interface preferences in mode 0; null if it was never
	 * set.
	 */
	private static String alias() {
		return MyApplication.getInstance().getSharedPreferences("jpush_interface", 0).getString("alias", null);
	}

	/**
	 * The cast fails with ClassCastException if the id names a view that isn't an EditText.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Waits for the toast, then forgets it so the next check sees only new ones. */
	private static void toast(String text) {
		Flow.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		// Clears the recorded toasts so getTextOfLatestToast no longer returns this message.
		ShadowToast.reset();
	}
}
