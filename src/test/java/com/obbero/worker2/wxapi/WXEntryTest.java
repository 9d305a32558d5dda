/*
 * Checks how WXEntryActivity reacts to the command extra of the share SDK's handler activity.
 * start builds a fresh activity for each case from a message's bundle plus that command and runs
 * it through setup. A get-message request is expected to start SplashActivity. A show-message
 * request with a plain message is expected to show no toast, and one carrying a WXAppExtendObject
 * to show the string given to that object as a toast.
 */
package com.obbero.worker2.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obbero.worker.login.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

@RunWith(RobolectricTestRunner.class)
public class WXEntryTest {

	private static WXEntryActivity start(int command, WXMediaMessage msg) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(msg.toBundle())
				.putExtra(WechatHandlerActivity.EXTRA_COMMAND, command);
		return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
	}

	@Test
	public void requestOpensTheAppAndAppExtendMessageShowsItsInfo() {
		WXEntryActivity req = start(WechatHandlerActivity.COMMAND_GETMESSAGE, new WXMediaMessage());
		assertEquals(SplashActivity.class.getName(), shadowOf(req).getNextStartedActivity().getComponent().getClassName());
		WXMediaMessage plain = new WXMediaMessage();
		plain.title = "链接";
		start(WechatHandlerActivity.COMMAND_SHOWMESSAGE, plain);
		// No toast has been shown before this point, so the null check proves that the plain
		// message added none.
		assertNull(ShadowToast.getLatestToast());
		start(WechatHandlerActivity.COMMAND_SHOWMESSAGE, new WXMediaMessage(new WXAppExtendObject("lot=AD20260301", null)));
		assertEquals("lot=AD20260301", ShadowToast.getTextOfLatestToast());
	}
}
