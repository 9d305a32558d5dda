/*
 * Checks where SplashActivity, the launcher entry, leads after its delay: to the guide on a first
 * open, to login when logged out, and to main once logged in. Each run idles the main looper four
 * seconds so the splash's delayed step runs, then expects the next activity through Flow.next.
 */
package com.obbero.worker.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obbero.worker.Flow;
import com.obbero.worker.MainActivity;
import com.obbero.worker.MyApplication;
import com.obbero.worker.bean.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void firstOpenGoesFromSplashToGuide() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The package's launch intent must resolve to SplashActivity, so the test starts the app
		// the way the launcher does.
		assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Flow.next(splash, GuideActivity.class);
	}

	@Test
	public void loggedOutGoesToLoginAndLoggedInToMain() {
		UserInfoBean user = MyApplication.getInstance().getUserinfobean();
		user.setFirstOpenApp(false);
		user.getAccess(); // as the next start reads the stored flags
		splashTo(LoginActivity.class);
		Flow.login("13900000002", "123456");
		// The first-open flag is set back to true, yet the logged-in user still reaches main, so
		// login takes precedence over the guide.
		user.setFirstOpenApp(true);
		user.getAccess();
		splashTo(MainActivity.class);
	}

	private static void splashTo(Class<? extends Activity> expected) {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Flow.next(splash, expected);
	}
}
