/*
 * Robolectric tests of the My-info screen reached from the Mine tab. Each test signs up a fresh
 * user and sets the school through HttpMethodUtil directly, so the value exists only on the
 * server. It then opens the screen and waits until that value is shown. The tests change fields
 * through the screen's editors and pickers and check each value in three places: on the row, in
 * the application-wide UserInfoBean, and in the profile that ProfileTest.serverProfile returns.
 * The helpers open and edit hold the shared navigation. edit relies on ProfileTest.handBack
 * getting EditContentActivity's result to MyInfoActivity before the row is compared.
 */
package com.obbero.worker.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.obbero.http.HttpMethodUtil;
import com.obbero.worker.Flow;
import com.obbero.worker.MainActivity;
import com.obbero.worker.MyApplication;
import com.obbero.worker.R;
import com.obbero.worker.bean.UserInfoBean;
import com.obbero.worker.login.ProfileTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {

	/** A new user whose school is set on the server only (as from another phone), then Mine → My info, loaded. */
	private static MyInfoActivity open() {
		// Flow.next on the new-user screen yields the MainActivity it started; the school update
		// below runs in this user's session.
		MainActivity main = Flow.next(Flow.newUser(), MainActivity.class);
		// A one-element array lets the lambda record the reply; while the slot is null, the update
		// has not been answered.
		String[] r = new String[1];
		HttpMethodUtil.updateSchool((d, c, q) -> r[0] = d, "PKU");
		// Waiting for the reply before the screen opens means the screen's load already sees the
		// new school. Without this wait, the final wait in open could race the update.
		Flow.waitFor(() -> r[0] != null);
		main.findViewById(R.id.tv_tab_mine).performClick();
		// Lets the tab switch settle before the info header rl_infobg is looked up in main.
		ProfileTest.idle();
		main.findViewById(R.id.rl_infobg).performClick();
		MyInfoActivity m = Flow.next(main, MyInfoActivity.class);
		// The row reaching the server-only school proves the screen loaded the profile from the
		// server, not only from the local bean.
		Flow.waitFor(() -> "PKU".equals(text(m, R.id.tv_schoolname)));
		return m;
	}

	/**
	 * The cast to TextView fails if the id names a view of another type.
	 */
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the row, types the value into EditContentActivity, confirms and waits until the row shows it. */
	private static void edit(MyInfoActivity m, int row, String label, String value) {
		m.findViewById(row).performClick();
		EditContentActivity e = Flow.next(m, EditContentActivity.class);
		// The editor's title must equal the row's label, which shows that the row passed the right
		// field to the shared editor.
		assertEquals(label, text(e, R.id.tv_name));
		((EditText) e.findViewById(R.id.et_value)).setText(value);
		// ll_title_right is the editor's confirm button; handBack is given both screens so the
		// edit reaches m before the row is checked.
		e.findViewById(R.id.ll_title_right).performClick();
		ProfileTest.handBack(m, e);
		// The value is compared against the row id itself, so each row id passed in must be the
		// TextView that shows its field.
		Flow.waitFor(() -> value.equals(text(m, row)));
	}

	@Test
	public void myInfoLoadsServerProfileAndSavesEditedNickname() throws Exception {
		MyInfoActivity m = open();
		UserInfoBean bean = MyApplication.getInstance().getUserinfobean();
		// open only checked the screen; this shows that the screen's load also wrote the school
		// into the shared bean.
		assertEquals("PKU", bean.getSchoolname());
		m.findViewById(R.id.tv_nickname).performClick();
		EditContentActivity e = Flow.next(m, EditContentActivity.class);
		EditText value = e.findViewById(R.id.et_value);
		// The editor starts with the bean's current nickname.
		assertEquals(bean.getNickname(), value.getText().toString());
		// An empty value is refused with a toast and the editor stays open, so the same editor is
		// then reused for a valid value.
		value.setText("");
		e.findViewById(R.id.ll_title_right).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		value.setText("小红");
		e.findViewById(R.id.ll_title_right).performClick();
		ProfileTest.handBack(m, e);
		Flow.waitFor(() -> "小红".equals(text(m, R.id.tv_nickname)));
		assertEquals("小红", bean.getNickname());
		// On the server the nickname is stored under the key name.
		assertEquals("小红", ProfileTest.serverProfile().getString("name"));
	}

	@Test
	public void schoolMajorCompanyAndPositionAreEachSavedOnTheServer() throws Exception {
		MyInfoActivity m = open();
		// Each label is the editor title for its row. The company value holds an ampersand and a
		// space, to check that both arrive on the server unchanged.
		edit(m, R.id.tv_schoolname, "学校名称", "清华大学");
		edit(m, R.id.tv_professional, "专业", "土木工程");
		edit(m, R.id.tv_companyname, "企业名称", "中建三局 A&B");
		edit(m, R.id.tv_position, "职位", "安全员");
		UserInfoBean b = MyApplication.getInstance().getUserinfobean();
		// Joining the four fields with | puts all of them in one failure message.
		assertEquals("清华大学|土木工程|中建三局 A&B|安全员", b.getSchoolname() + "|" + b.getProfessional() + "|" + b.getCompanyname() + "|" + b.getPosition());
		JSONObject s = ProfileTest.serverProfile();
		// On the server the four fields are school_name, major, company_name and position.
		assertEquals("清华大学|土木工程|中建三局 A&B|安全员", s.getString("school_name") + "|" + s.getString("major") + "|"
				+ s.getString("company_name") + "|" + s.getString("position"));
	}

	@Test
	public void ageSexRegionIndustryAndAvatarAreSavedOnTheServer() throws Exception {
		MyInfoActivity m = open();
		UserInfoBean b = MyApplication.getInstance().getUserinfobean();
		ProfileTest.pickAge(m.findViewById(R.id.tv_age), 35);
		Flow.waitFor(() -> "35".equals(text(m, R.id.tv_age)));
		// getage is called directly with 0: the toast asks for an age above 0, and the bean still
		// holds 35, so the refused age is not stored.
		m.getage("0");
		assertEquals("年龄要大于0", ShadowToast.getTextOfLatestToast());
		assertEquals("35", b.getAge());

		m.findViewById(R.id.tv_sex).performClick();
		// The sex dialog's tv_picPhoto row is the choice that the wait below expects to show 女.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_picPhoto).performClick();
		Flow.waitFor(() -> "女".equals(text(m, R.id.tv_sex)));
		m.findViewById(R.id.tv_address).performClick();
		ProfileTest.pickCity(m, "杭州");
		Flow.waitFor(() -> "杭州".equals(text(m, R.id.tv_address)));
		m.findViewById(R.id.tv_hangye).performClick();
		ProfileTest.pickIndustry(m, "矿山开采", "煤矿");
		Flow.waitFor(() -> "煤矿".equals(text(m, R.id.tv_hangye)));
		// Tapping the avatar opens a picture choice that ProfileTest.pickPicture answers. Success
		// shows only as the toast, after which the bean's logo path must contain /upload/.
		m.findViewById(R.id.riv_logo).performClick();
		ProfileTest.pickPicture(m);
		Flow.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(b.getUserlogo().contains("/upload/"));

		assertEquals("女|杭州|煤矿", b.getSex() + "|" + b.getAddress() + "|" + b.getHangye());
		JSONObject s = ProfileTest.serverProfile();
		// The server keeps sex as gender, with 2 for the choice made above, and its logo must
		// equal the bean's path.
		assertEquals("35|2|杭州|煤矿|" + b.getUserlogo(), s.getString("age") + "|" + s.getString("gender") + "|" + s.getString("region") + "|"
				+ s.getString("industry") + "|" + s.getString("logo"));
	}
}
