/*
 * Tests for the contacts screens reached from Mine: the letter-grouped friend list, search and
 * add, new friend and group requests, and recommendations. Users and friendships are set up by
 * calling server routes directly through call(), then the screens are driven as the logged-in
 * user, and further call() checks read what the server holds after a tap. user() gives each test
 * fresh users whose phone numbers come from the clock, so friendships made in one test don't show
 * up in another. Every test except headersOfOtherNames starts from contacts(), which logs in and
 * walks from Main to Mine to the contacts screen.
 */
package com.obbero.worker.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.domain.InviteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obbero.worker.Flow;
import com.obbero.worker.MainActivity;
import com.obbero.worker.R;
import com.obbero.worker.bean.FriendListBean.FriendBean;
import com.obbero.worker.bean.ModelBean;
import com.obbero.worker.bean.RecommendedBean;
import com.obbero.worker.login.PersonInfoActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	/** A route of the stand-in called directly (set-up and checks only); its JSON reply. */
	static JsonObject call(String route, String... kv) {
		// The route goes after r=default/, and kv holds keys and values in turn, with each value
		// URL-encoded.
		StringBuilder u = new StringBuilder("https://app.backend.example/index.php?r=default/" + route);
		try {
			for (int i = 0; i < kv.length; i += 2) u.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
			try (InputStream in = new URL(u.toString()).openStream()) {
				return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			}
		} catch (Exception e) {
			// Any failure, including an odd-length kv that runs past its end, surfaces as an
			// unchecked exception, so callers and lambdas need no throws clause.
			throw new IllegalStateException(e);
		}
	}

	/** Registers a fresh user with this nickname: {phone, id, token}. */
	public static String[] user(String name) {
		// 137 followed by eight digits: the microseconds of nanoTime modulo 10^8, zero-padded. For
		// example, 123456789012345 ns gives 56789012, so the phone is 13756789012.
		String phone = String.format("137%08d", System.nanoTime() / 1000 % 100000000);
		Flow.server();
		// Sends a code of type 1, then registers with the code recorded for that phone, using
		// password 123456, which contacts() logs in with.
		call("login/sendCode", "phone", phone, "type", "1");
		JsonObject u = call("login/register", "phone", phone, "code", Flow.server().lastCode(phone), "pwd", "123456", "qrpwd", "123456");
		// Returns phone, id and token in that order; the route helpers below use index 1 as
		// user_id and index 2 as token.
		String[] user = {phone, u.get("user_id").getAsString(), u.get("token").getAsString()};
		call("mehome/updateName", "user_id", user[1], "token", user[2], "name", name);
		return user;
	}

	static JsonObject apply(String[] from, String[] to) {
		// Applies from `from` to `to` with type 5, the same type searchAddsFriend later finds in
		// the server's new-friend list.
		return call("chat/applyFriend", "user_id", from[1], "token", from[2], "friend_id", to[1], "type", "5");
	}

	/** Logs in and opens Mine → 通讯录. */
	public static TongXunLuActivity contacts(String phone) {
		MainActivity main = Flow.next(Flow.login(phone, "123456"), MainActivity.class);
		main.findViewById(R.id.tv_tab_mine).performClick();
		// The Mine tab's views appear only after the tab loads, so the test waits for ll_tongxunlu
		// before clicking it.
		Flow.waitFor(() -> main.findViewById(R.id.ll_tongxunlu) != null);
		main.findViewById(R.id.ll_tongxunlu).performClick();
		return Flow.next(main, TongXunLuActivity.class);
	}

	public static View row(ListView lv, int position) {
		// Builds a new row view from the adapter with no recycled view, so it reflects the
		// adapter's current data rather than what is on screen.
		return lv.getAdapter().getView(position, null, lv);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void contactsGroupedByLetterJumpOpenAndDelete() {
		String[] me = user("我"), zhang = user("张三"), bob = user("Bob"), ben = user("ben"), hash = user("#1");
		// Each pair applies in both directions, which is what leaves them as friends in the list
		// below.
		for (String[] f : new String[][]{zhang, bob, ben, hash}) {
			apply(f, me);
			apply(me, f);
		}
		TongXunLuActivity a = contacts(me[0]);
		ListView lv = a.findViewById(R.id.listView1);
		// Five rows are a leading row plus the four friends.
		Flow.waitFor(() -> lv.getCount() == 5);
		StringBuilder got = new StringBuilder();
		// For rows 1–4, records header, name, and a + when that row's header view is shown. Only
		// the first row of each letter shows its header: #1 under #, Bob and ben both under B, and
		// the Chinese name under Z.
		for (int i = 1; i < 5; i++) got.append(((FriendBean) lv.getItemAtPosition(i)).header).append(text(row(lv, i), R.id.tv_name))
				.append(row(lv, i).findViewById(R.id.tv_header).getVisibility() == View.VISIBLE ? "+ " : " ");
		assertEquals("##1+ BBob+ Bben Z张三+ ", got.toString());
		View bar = a.findViewById(R.id.sideBar1);
		long t = SystemClock.uptimeMillis();
		// A touch at 25.5/27 of the bar height is the middle of slot 25 and selects row 4, the Z
		// entry.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 25.5f / 27, 0));
		assertEquals(4, lv.getSelectedItemPosition());

		// Row 2 is Bob; the info screen's action button only toasts that messages can't be sent
		// yet.
		row(lv, 2).findViewById(R.id.rl_bg).performClick();
		FriendInfoActivity info = Flow.next(a, FriendInfoActivity.class);
		Flow.waitFor(() -> text(info.getWindow().getDecorView(), R.id.tv_nickname).equals("Bob"));
		info.findViewById(R.id.btn_do).performClick();
		assertEquals("暂时不能发消息", ShadowToast.getTextOfLatestToast());

		// Deleting row 4 removes the friendship on the server too, as zhang's friend list no
		// longer contains my id.
		row(lv, 4).findViewById(R.id.rl_bg).performLongClick();
		confirm();
		Flow.waitFor(() -> lv.getCount() == 4);
		assertTrue(!call("mehome/friendList", "user_id", zhang[1], "token", zhang[2]).toString().contains("\"" + me[1] + "\""));
		// ben ends the friendship first; deleting him from the list still shown is refused
		call("chat/delFriend", "user_id", ben[1], "token", ben[2], "friend_id", me[1]);
		row(lv, 3).findViewById(R.id.rl_bg).performLongClick();
		confirm();
		Flow.waitFor(() -> "对方不是你的好友".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal the stale row stays, so the count is still 4.
		assertEquals(4, lv.getCount());
	}

	@Test
	public void searchAddsFriendAndInfoOffersAdd() {
		String[] me = user("我"), li = user("李雷"), han = user("韩梅梅");
		TongXunLuActivity a = contacts(me[0]);
		a.findViewById(R.id.ll_title_right).performClick();
		SearchActivity s = Flow.next(a, SearchActivity.class);
		ListView lv = s.findViewById(R.id.prlv_content);
		// An empty query is refused with a toast before any search.
		s.findViewById(R.id.tv_search).performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

		((EditText) s.findViewById(R.id.et_content)).setText(li[0]);
		s.findViewById(R.id.tv_search).performClick();
		Flow.waitFor(() -> lv.getCount() == 1);
		View found = row(lv, 0);
		assertEquals("李雷添加", text(found, R.id.tv_name) + text(found, R.id.tv_do));
		// a second tap before the reply: one application goes out, the other is refused
		found.findViewById(R.id.tv_do).performClick();
		found.findViewById(R.id.tv_do).performClick();
		Flow.waitFor(() -> "已发送".equals(text(row(lv, 0), R.id.tv_do)));
		Flow.waitFor(() -> "已发送过好友申请，请等待对方同意".equals(ShadowToast.getTextOfLatestToast()));
		// Only one application is recorded, and it sits in li's new-friend list under my id.
		assertTrue(call("mehome/newFriendList", "user_id", li[1], "token", li[2]).toString().contains("\"id\":\"" + me[1] + "\""));

		((EditText) s.findViewById(R.id.et_content)).setText("韩梅");
		s.findViewById(R.id.tv_search).performClick();
		// Part of the name is enough to match han.
		Flow.waitFor(() -> ((FriendBean) lv.getItemAtPosition(0)).id.equals(han[1]));
		row(lv, 0).findViewById(R.id.rl_bg).performClick();
		FriendInfoActivity info = Flow.next(s, FriendInfoActivity.class);
		TextView btn = info.findViewById(R.id.btn_do);
		// For someone who isn't a friend, the info screen offers 加好友 and sends an application of
		// type 5.
		Flow.waitFor(() -> btn.getText().equals("加好友"));
		assertEquals("韩梅梅", text(info.getWindow().getDecorView(), R.id.tv_nickname));
		btn.performClick();
		Flow.waitFor(() -> "好友申请已发送".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(call("mehome/newFriendList", "user_id", han[1], "token", han[2]).toString().contains("\"type\":\"5\""));
	}

	@Test
	public void ownEntryOffersNoActionAndNoMatchIsSaid() {
		String[] me = user("自己");
		TongXunLuActivity a = contacts(me[0]);
		a.findViewById(R.id.ll_title_right).performClick();
		SearchActivity s = Flow.next(a, SearchActivity.class);
		ListView lv = s.findViewById(R.id.prlv_content);
		((EditText) s.findViewById(R.id.et_content)).setText("没有这个人");
		s.findViewById(R.id.tv_search).performClick();
		// A query that matches nobody gets a toast instead of rows.
		Flow.waitFor(() -> "没有要查询的好友！".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) s.findViewById(R.id.et_content)).setText(me[0]);
		s.findViewById(R.id.tv_search).performClick();
		Flow.waitFor(() -> lv.getCount() == 1);
		// My own row hides its add view, and my own info screen hides btn_do.
		assertEquals(View.INVISIBLE, row(lv, 0).findViewById(R.id.tv_do).getVisibility());
		row(lv, 0).findViewById(R.id.rl_bg).performClick();
		assertEquals(View.GONE, Flow.next(s, FriendInfoActivity.class).findViewById(R.id.btn_do).getVisibility());
	}

	@Test
	public void newFriendsAcceptAndDelete() {
		String[] me = user("我"), bob = user("Bob"), cat = user("Cat");
		apply(bob, me);
		apply(cat, me);
		TongXunLuActivity a = contacts(me[0]);
		a.findViewById(R.id.ll_newfriend).performClick();
		NewFriendActivity n = Flow.next(a, NewFriendActivity.class);
		ListView lv = ((PullToRefreshListView) n.findViewById(R.id.prlv_content)).getRefreshableView();
		// Two applications give four rows in this ListView, with cat's application at row 1 and
		// bob's at row 2.
		Flow.waitFor(() -> lv.getCount() == 4);
		View b = row(lv, 2);
		assertEquals("Bob来自搜索添加", text(b, R.id.tv_name) + text(b, R.id.tv_content) + text(b, R.id.tv_do));
		b.findViewById(R.id.tv_do).performClick();
		// Accepting relabels the row 已添加 and makes the friendship mutual, as bob's friend list now
		// contains my id.
		Flow.waitFor(() -> "已添加".equals(text(row(lv, 2), R.id.tv_do)));
		assertTrue(call("mehome/friendList", "user_id", bob[1], "token", bob[2]).toString().contains("\"" + me[1] + "\""));
		// Tapping the same view again is refused by the server because the application is no
		// longer pending.
		b.findViewById(R.id.tv_do).performClick();
		Flow.waitFor(() -> "没有这条待处理的好友申请".equals(ShadowToast.getTextOfLatestToast()));

		row(lv, 1).findViewById(R.id.rl_bg).performLongClick();
		confirm();
		// Deleting cat's application leaves bob's row at position 1.
		Flow.waitFor(() -> lv.getCount() == 3);
		assertEquals("Bob", text(row(lv, 1), R.id.tv_name));
	}

	@Test
	public void groupRequestsAcceptAndRefuse() throws Exception {
		String[] me = user("我");
		TongXunLuActivity a = contacts(me[0]);
		EMChatManager.getInstance().login(me[1]);
		// The group is created while logged in as me, with 201 as a member; the 201 request is
		// therefore one that can't be refused.
		EMGroup g = EMGroupManager.getInstance().createGroup("安全群", new String[]{"201"});
		InviteMessgeDao dao = new InviteMessgeDao(a);
		// Five requests are saved, each with its sender's number as its time. The one with an
		// empty sender has no group id and time 9, and the 100 request carries a reason instead of
		// a logo.
		for (String from : new String[]{"301", "302", "201", "", "100"}) {
			InviteMessage m = new InviteMessage();
			m.setFrom(from);
			m.setGroupId(from.isEmpty() ? null : g.getGroupId());
			m.setGroupName("安全群");
			m.setStatus(InviteMessage.InviteMesageStatus.BEAPPLYED);
			m.setTime(from.isEmpty() ? 9 : Integer.parseInt(from));
			m.setReason(from.equals("100") ? "李雷-" : null); // 李雷 has no logo
			dao.saveMessage(m);
		}
		a.findViewById(R.id.ll_newfriend).performClick();
		ActivityController<NewFriendActivity> c = Robolectric.buildActivity(NewFriendActivity.class, shadowOf(a).getNextStartedActivity()).setup();
		NewFriendActivity n = c.get();
		n.findViewById(R.id.rl_two).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView lv = n.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.prlv_content);
		// Four of the five are listed: the entry with an empty sender is left out, and the rest
		// run by time, newest first: 302, 301, 201, 100.
		assertEquals(4, lv.getCount());
		assertEquals("302申请加入群聊", text(row(lv, 0), R.id.name) + text(row(lv, 0), R.id.message));
		// The 100 row shows the name from its reason text, without the trailing dash.
		assertEquals("李雷", text(row(lv, 3), R.id.name));
		// Accepts 301 and refuses 302; the group then holds me, 201 and 301.
		row(lv, 1).findViewById(R.id.user_state).performClick();
		row(lv, 0).findViewById(R.id.user_jujue).performClick();
		Flow.waitFor(() -> ((InviteMessage) lv.getItemAtPosition(0)).getStatus() == InviteMessage.InviteMesageStatus.REFUSED
				&& ((InviteMessage) lv.getItemAtPosition(1)).getStatus() == InviteMessage.InviteMesageStatus.AGREED);
		assertEquals("[" + me[1] + ", 201, 301]", EMGroupManager.getInstance().getGroup(g.getGroupId()).getMembers().toString());
		assertEquals("REFUSED", dao.getMessagesList().get(0).getStatus().name());
		row(lv, 2).findViewById(R.id.user_jujue).performClick();
		// Refusing 201, who is already a member, fails with a toast that names the sender.
		Flow.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("拒绝失败201"));
		// the user accepts 李雷, pulls the (empty) friend applications and leaves before either
		// answers: the acceptance is still saved and the empty list is still told, with no crash
		synchronized (EMGroupManager.getInstance()) {
			row(lv, 3).findViewById(R.id.user_state).performClick();
			((PullToRefreshListView) n.findViewById(R.id.prlv_content)).setRefreshing();
			c.pause().stop().destroy();
		}
		// After teardown, the saved request at index 3 is still marked AGREED, and the empty-list
		// toast was still shown.
		Flow.waitFor(() -> dao.getMessagesList().get(3).getStatus() == InviteMessage.InviteMesageStatus.AGREED
				&& "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void recommendedByIndustryRegionAgeAndAdd() {
		TongXunLuActivity a = contacts("13900000001");
		a.findViewById(R.id.ll_recomment).performClick();
		RecommendedActivity r = Flow.next(a, RecommendedActivity.class);
		ListView lv = ((PullToRefreshListView) r.findViewById(R.id.prlv_content)).getRefreshableView();
		// More than two rows means at least one entry besides the first and last rows, which the
		// loop skips.
		Flow.waitFor(() -> lv.getCount() > 2);
		StringBuilder got = new StringBuilder();
		int wang = 0;
		for (int i = 1; i < lv.getCount() - 1; i++) {
			RecommendedBean.Recommend rb = (RecommendedBean.Recommend) lv.getItemAtPosition(i);
			// A row with a null type is a section title, marked with a colon. The pattern expects
			// industry, region and age sections in that order, and one person may appear under
			// both region and age.
			got.append(rb.name).append(rb.type == null ? ":" : " ");
			if (wang == 0 && "王强".equals(rb.name)) wang = i;
		}
		assertTrue(got.toString(), got.toString().matches("行业好友:.*王强 .*地区好友:.*李娜 .*年龄好友:.*李娜 .*"));
		int at = wang;
		row(lv, at).findViewById(R.id.tv_do).performClick();
		// isClick turns false once the application has gone out; the add view then reads 已发送 and
		// is disabled.
		Flow.waitFor(() -> !((RecommendedBean.Recommend) lv.getItemAtPosition(at)).isClick);
		TextView add = row(lv, at).findViewById(R.id.tv_do);
		assertEquals("已发送", add.getText().toString());
		assertTrue(!add.isEnabled());
	}

	@Test
	public void recommendedNeedsCompletedInfo() {
		// A fresh user has no completed profile, so the recommend entry shows the complete-info
		// dialog instead of opening the list, and confirming it leads to PersonInfoActivity.
		TongXunLuActivity a = contacts(user("新人")[0]);
		a.findViewById(R.id.ll_recomment).performClick();
		ShadowAlertDialog d = shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog());
		assertEquals("完善信息才能更好的使用劳动者APP", d.getMessage().toString());
		confirm();
		Flow.next(a, PersonInfoActivity.class);
	}

	@Test
	public void headersOfOtherNames() {
		StringBuilder got = new StringBuilder();
		// A name starting with * keeps * as its header, while a leading digit or an empty name
		// gets 其他; the list test above shows # kept in the same way.
		for (String name : new String[]{"*号", "9号", ""}) {
			FriendBean f = new FriendBean();
			f.name = name;
			f.id = "88";
			got.append(ModelBean.setUserHead(f).header).append(' ');
		}
		assertEquals("* 其他 其他 ", got.toString());
	}
}
