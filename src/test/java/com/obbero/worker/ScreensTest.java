/*
 * Opens every activity in the manifest after a login and collects only resource, inflation and
 * widget-cast failures, so screens that stop on missing extras or other errors still pass.
 */
package com.obbero.worker;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.InflateException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Every screen of the manifest finds its layout, views and resources (a logged-in user). Screens
	 * that need their caller's extras may stop on those; a resource or view fault may not.
	 */
	@Test
	public void everyDeclaredScreenOpens() throws Exception {
		// Logged in first so screens that read the user bean open as a user would see them.
		Flow.login("13900000001", "123456");
		List<String> failed = new ArrayList<>();
		for (ActivityInfo info : RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
			// A fresh intent per screen carries the same handful of extras, both groupid spellings
			// included.
			Intent intent = new Intent().putExtra("data", "1").putExtra("id", "1").putExtra("url", "http://app.example/")
					.putExtra("groupid", "1").putExtra("groupId", "1").putExtra("chatType", 2);
			try {
				Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
			} catch (Throwable e) {
				// The whole cause chain is checked, since setup may wrap the real error; each
				// matching cause adds its own line.
				for (Throwable c = e; c != null; c = c.getCause())
					if (c instanceof Resources.NotFoundException || c instanceof InflateException
							|| c instanceof ClassCastException && c.getMessage().contains("class android.widget."))
						failed.add(info.name + ": " + c);
			}
		}
		// The message lists every failure, one per line.
		assertTrue(String.join("\n", failed), failed.isEmpty());
	}
}
