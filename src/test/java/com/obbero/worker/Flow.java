package com.obbero.worker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import android.widget.EditText;

import com.obbero.http.AnsynHttpRequest.ObserverCallBack;
import com.obbero.http.HttpMethodUtil;
import com.obbero.worker.login.LoginActivity;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** Drives the app as a user would under Robolectric: waits for replies, follows started screens. */
public class Flow {

	/** Runs the main looper until the condition holds, for at most 15 s of real time. */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("timed out waiting");
	}

	/** Starts the backend stand-in in this JVM (once) and returns it. */
	public static backend.BackendServer server() {
		return backend.BackendServer.start();
	}

	/** Logs in through the login screen and returns it once the user bean says logged in. */
	public static LoginActivity login(String phone, String password) {
		server();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_username)).setText(phone);
		((EditText) login.findViewById(R.id.et_inputpassword)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> MyApplication.getInstance().getUserinfobean().isLogin());
		return login;
	}

	/** Sends a request through the app's HttpMethodUtil and returns the reply. */
	public static String reply(Consumer<ObserverCallBack> request) {
		String[] got = new String[1];
		request.accept((data, code, method) -> got[0] = data);
		waitFor(() -> got[0] != null);
		return got[0];
	}

	/** Registers a new phone (password 123456) through the app's requests and logs it in. */
	public static LoginActivity newUser() {
		server();
		String phone = String.format("13%09d", System.nanoTime() / 1000 % 1000000000L);
		reply(cb -> HttpMethodUtil.sendCode(cb, phone, "1"));
		Map<String, String> map = new HashMap<>();
		map.put("phone", phone);
		map.put("code", server().lastCode(phone));
		map.put("pwd", "123456");
		map.put("qrpwd", "123456");
		reply(cb -> HttpMethodUtil.register(cb, map));
		return login(phone, "123456");
	}

	/** Waits until the given screen has started one of the expected class, and starts it as Android would. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		try {
			waitFor(() -> {
				Intent intent = shadowOf(from).peekNextStartedActivity();
				return intent != null && intent.getComponent().getClassName().equals(expected.getName());
			});
		} catch (AssertionError e) {
			throw new AssertionError("expected " + expected.getName() + " but got " + shadowOf(from).peekNextStartedActivity());
		}
		return Robolectric.buildActivity(expected, shadowOf(from).getNextStartedActivity()).setup().get();
	}
}
