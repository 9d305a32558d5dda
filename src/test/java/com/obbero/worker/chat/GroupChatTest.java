/*
 * Exercises the group chat screens through the chat library's managers and the contacts helpers of
 * ContactsTest. The first test seeds two groups and one message from another account, then walks
 * the group list, a chat and a removal; the second checks that a complaint needs a chosen reason.
 */
package com.obbero.worker.chat;

import static com.obbero.worker.mine.ContactsTest.contacts;
import static com.obbero.worker.mine.ContactsTest.row;
import static com.obbero.worker.mine.ContactsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.worker.Flow;
import com.obbero.worker.R;
import com.obbero.worker.mine.ContactsTest;
import com.obbero.worker.mine.GroupChatActivity;
import com.obbero.worker.mine.TongXunLuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

	@Test
	public void groupChatsListOpenSendAndRemove() throws Exception {
		String[] me = user("我");
		TongXunLuActivity a = contacts(me[0]);
		// Logged in as account "900" so the seeded message has that sender.
		EMChatManager.getInstance().login("900");
		EMGroup safe = EMGroupManager.getInstance().createGroup("安全群", new String[]{me[1]});
		EMGroupManager.getInstance().createGroup("质检群", new String[]{me[1]});
		EMMessage hello = EMMessage.createTxtSendMessage("大家好", safe.getGroupId());
		// Marked as a group message so it lands in the group's conversation.
		hello.setChatType(EMMessage.ChatType.GroupChat);
		EMChatManager.getInstance().sendMessage(hello);

		a.findViewById(R.id.ll_goupchat).performClick();
		GroupChatActivity g = Flow.next(a, GroupChatActivity.class);
		View progress = g.findViewById(R.id.progress_bar);
		// The spinner shows while the groups load, before the wait below.
		assertEquals(View.VISIBLE, progress.getVisibility());
		ListView lv = ((PullToRefreshListView) g.findViewById(R.id.prlv_content)).getRefreshableView();
		Flow.waitFor(() -> {
			// Each round moves the main looper's clock on by 500 ms so delayed posts run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return progress.getVisibility() == View.GONE;
		});
		// Two groups plus the header and footer rows of the pull-to-refresh list.
		assertEquals(4, lv.getCount());
		assertEquals("安全群", ((EMGroup) lv.getItemAtPosition(1)).getGroupName());

		// Position 1 is the first group, the one holding the seeded message.
		row(lv, 1).findViewById(R.id.rl_bg).performClick();
		ChatActivity chat = Flow.next(g, ChatActivity.class);
		ListView msgs = chat.findViewById(R.id.lv_chat_msg);
		chat.findViewById(R.id.btn_chat_send).performClick();
		assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast());
		((EditText) chat.findViewById(R.id.et_chat_input)).setText("收到");
		chat.findViewById(R.id.btn_chat_send).performClick();
		// The seeded message and the new one are listed in order, as sender：text.
		assertEquals("900：大家好|我：收到", msgs.getItemAtPosition(0) + "|" + msgs.getItemAtPosition(1));
		// Index 1 is the message just sent, so the conversation records the user as its sender.
		assertEquals(me[1], EMChatManager.getInstance().getConversation(safe.getGroupId()).getAllMessages().get(1).getFrom());

		// Long-clicking the second group and confirming takes it off the list, leaving the first
		// in place.
		row(lv, 2).findViewById(R.id.rl_bg).performLongClick();
		ContactsTest.confirm();
		assertEquals(3, lv.getCount());
		assertEquals("安全群", ((EMGroup) lv.getItemAtPosition(1)).getGroupName());
	}

	@Test
	public void complaintSendsCheckedReason() {
		Flow.login(user("举报人")[0], "123456");
		ComplaintActivity c = Robolectric.buildActivity(ComplaintActivity.class, new Intent().putExtra("groupid", "g1")).setup().get();
		c.findViewById(R.id.tv_submit).performClick();
		// With no reason chosen the submit is refused and the screen stays open.
		Flow.waitFor(() -> "缺少参数 content".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!c.isFinishing());
		((RadioButton) c.findViewById(R.id.checkboxtwo)).setChecked(true);
		c.findViewById(R.id.tv_submit).performClick();
		Flow.waitFor(c::isFinishing);
		assertEquals("举报成功！", ShadowToast.getTextOfLatestToast());
	}
}
