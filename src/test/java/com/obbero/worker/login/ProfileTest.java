/*
 * Robolectric tests for the profile completion screen PersonInfoActivity and the city and HangYe
 * pickers it opens, plus public helpers that other tests reuse. Since each activity is driven on
 * its own, a picker's result is delivered back to its opener by hand with receiveResult.
 * pickPicture does the same for the image picker, using a PNG it writes to the cache dir. The
 * required fields are filled one at a time with a press of the sure button after each, so the
 * toasts show the order in which the screen validates. serverProfile reads the saved profile back
 * through HttpMethodUtil.information, for comparison with the bean.
 */
package com.obbero.worker.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lee.wheel.widget.WheelView;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.obbero.http.HttpMethodUtil;
import com.obbero.worker.Flow;
import com.obbero.worker.MainActivity;
import com.obbero.worker.MyApplication;
import com.obbero.worker.R;
import com.obbero.worker.bean.IndustryListBean;
import com.obbero.worker.bean.ModelBean;
import com.obbero.worker.bean.UserInfoBean;
import com.obbero.worker.mine.TongXunLuActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/** The user's profile as the server has it now. */
	public static JSONObject serverProfile() throws Exception {
		// Parses the reply text that Flow.reply yields for HttpMethodUtil::information into a
		// JSONObject.
		return new JSONObject(Flow.reply(HttpMethodUtil::information));
	}

	/** Hands a real picture file back to the screen that opened the picker stand-in. */
	public static void pickPicture(Activity from) throws Exception {
		Intent pick = shadowOf(from).getNextStartedActivity();
		// The screen must have just started the picture selector; its start intent is reused as
		// the request the result answers.
		assertEquals(PictureSelectorActivity.class.getName(), pick.getComponent().getClassName());
		File file = new File(from.getCacheDir(), "face.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// An 8×8 PNG gives the screen a real, decodable file to show and upload.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ArrayList<LocalMedia> list = new ArrayList<>();
		list.add(new LocalMedia(file.getPath()));
		// Returns the file as a one-item LocalMedia list under EXTRA_RESULT_SELECTION with
		// RESULT_OK.
		shadowOf(from).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, list));
	}

	/** Opens the region screen from `from`, taps the city's row and hands its result back. */
	public static void pickCity(Activity from, String city) {
		SelectCityActivity s = Flow.next(from, SelectCityActivity.class);
		ListView list = s.findViewById(R.id.listView1);
		// Row 0 is not a city entry, so the list must have more than one row, and the search
		// starts at 1. The loop has no bound of its own, so the city must be in the list.
		Flow.waitFor(() -> list.getCount() > 1);
		int row = 1;
		while (!((ModelBean) list.getItemAtPosition(row)).getNickName().equals(city)) row++;
		list.performItemClick(null, row, row);
		handBack(from, s);
	}

	/** Opens the industry screen from `from`, taps `name` (and `sub` on the second level if given), hands the result back. */
	public static void pickIndustry(Activity from, String name, String sub) {
		// With sub null only the first level is used, and the tapped entry must finish
		// HangYeActivity by itself.
		HangYeActivity h = Flow.next(from, HangYeActivity.class);
		tap(h, name);
		if (sub != null) {
			HangYeTwoActivity two = Flow.next(h, HangYeTwoActivity.class);
			tap(two, sub);
			handBack(h, two);
		}
		// A second-level result is handed to HangYeActivity first, which then finishes with its
		// own result for the opener.
		handBack(from, h);
	}

	private static void tap(Activity a, String name) {
		ListView list = a.findViewById(R.id.listView1);
		// Unlike the city list, this list has no leading row, so matching starts at row 0.
		Flow.waitFor(() -> list.getCount() > 0);
		int row = 0;
		while (!((IndustryListBean.HangYeBean) list.getItemAtPosition(row)).name.equals(name)) row++;
		list.performItemClick(null, row, row);
	}

	public static void handBack(Activity to, Activity from) {
		assertTrue(from.isFinishing());
		// Delivers from's result code and intent to `to` as the answer to the intent that started
		// `from`; the assertion above ensures `from` has already set its result.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** Picks the age on the AgeDialog wheel and confirms it. */
	public static void pickAge(TextView tvAge, int age) {
		tvAge.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.wheel1)).setSelection(age - 1);
		d.findViewById(R.id.tv_sure).performClick();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void sure(PersonInfoActivity p, String toast) {
		p.findViewById(R.id.btn_sure).performClick();
		// The toast is read at once without waiting, so each of these validation toasts must
		// appear synchronously on the click.
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void contactsCompleteInfoDialogLeadsToProfileUploadAndMain() throws Exception {
		Flow.next(Flow.newUser(), MainActivity.class);
		UserInfoBean bean = MyApplication.getInstance().getUserinfobean();
		// A new user starts with isPerfectinfo 0, which is what makes the recommend entry below
		// show the complete-info dialog.
		assertEquals("0", bean.getIsPerfectinfo());
		TongXunLuActivity contacts = org.robolectric.Robolectric.buildActivity(TongXunLuActivity.class).setup().get();
		contacts.findViewById(R.id.ll_recomment).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		PersonInfoActivity p = Flow.next(contacts, PersonInfoActivity.class);

		// Each press shows the toast for the first field still missing, in the order logo,
		// nickname, age, sex, region, industry.
		sure(p, "请上传头像");
		p.findViewById(R.id.riv_logo).performClick();
		pickPicture(p);
		sure(p, "请输入昵称");
		((EditText) p.findViewById(R.id.et_nickname)).setText("小明");
		sure(p, "请选择选择年龄");
		pickAge(p.findViewById(R.id.tv_age), 30);
		sure(p, "请选择性别");
		p.findViewById(R.id.tv_sex).performClick();
		AlertDialog sex = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 1 of the sex list is the one later read back as 女.
		sex.getListView().performItemClick(null, 1, 1);
		sex.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		sure(p, "请选择地区");
		p.findViewById(R.id.tv_address).performClick();
		pickCity(p, "上海");
		sure(p, "请选择行业");
		p.findViewById(R.id.tv_hangye).performClick();
		pickIndustry(p, "建筑施工", "道路桥梁");
		// With a second level chosen, the field shows the second-level name.
		assertEquals("道路桥梁", ((TextView) p.findViewById(R.id.tv_hangye)).getText().toString());

		p.findViewById(R.id.btn_sure).performClick();
		// The save is asynchronous; isPerfectinfo turning to 1 marks it done.
		Flow.waitFor(() -> "1".equals(bean.getIsPerfectinfo()));
		assertEquals("小明|30|女|上海|道路桥梁", bean.getNickname() + "|" + bean.getAge() + "|" + bean.getSex() + "|" + bean.getAddress() + "|" + bean.getHangye());
		// A logo path containing /upload/ shows the picked file went through the upload.
		assertTrue(bean.getUserlogo().contains("/upload/"));
		Flow.next(p, MainActivity.class);
		// the flag is stored: a reload (as at the next start) still reads it
		bean.getAccess();
		assertEquals("1", bean.getIsPerfectinfo());
		JSONObject s = serverProfile();
		// The server stores gender as a code: 女, list item 1, is saved as 2, and isall is 1 like
		// the bean's flag.
		assertEquals("小明|30|2|上海|道路桥梁|1", s.getString("name") + "|" + s.getString("age") + "|" + s.getString("gender") + "|"
				+ s.getString("region") + "|" + s.getString("industry") + "|" + s.getString("isall"));
	}

	@Test
	public void citiesSortedByPinyinLetterAndSideBarJumpsToLetter() {
		Flow.server();
		// The data extra is shown as the current city.
		SelectCityActivity s = org.robolectric.Robolectric.buildActivity(SelectCityActivity.class,
				new Intent().putExtra("data", "北京")).setup().get();
		ListView list = s.findViewById(R.id.listView1);
		Flow.waitFor(() -> list.getCount() > 1);
		assertEquals("北京", ((TextView) s.findViewById(R.id.tv_nowcity)).getText().toString());
		StringBuilder heads = new StringBuilder();
		int firstS = -1;
		// Row 0 is skipped since it is not a ModelBean city. Headers are collected in list order,
		// and the first s row is remembered.
		for (int i = 1; i < list.getCount(); i++) {
			ModelBean city = (ModelBean) list.getItemAtPosition(i);
			heads.append(city.getHeader());
			if (firstS < 0 && city.getHeader().equals("s")) firstS = i;
		}
		char[] sorted = heads.toString().toCharArray();
		java.util.Arrays.sort(sorted);
		// Sorting a copy leaves it equal to the original only if the headers are already in
		// ascending order.
		assertEquals(new String(sorted), heads.toString());
		assertEquals("上海", ((ModelBean) list.getItemAtPosition(firstS)).getNickName());

		android.view.View bar = s.findViewById(R.id.sideBar1);
		// The bar is taken as 27 equal slots, and y is the middle of slot 18, which the comment
		// marks as S. For a height of 540, y is 370.
		float y = bar.getHeight() * 18.5f / 27; // "S"
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		idle();
		// The touch scrolls the list so the first s row is at the top.
		assertEquals(firstS, list.getFirstVisiblePosition());
		// Clicking row 0 must not pick anything or finish the screen.
		list.performItemClick(null, 0, 0);
		assertFalse(s.isFinishing());
	}

	@Test
	public void industryLeafReturnsAtOnceAndBackingOutOfSecondLevelKeepsTheList() {
		Flow.server();
		HangYeActivity h = org.robolectric.Robolectric.buildActivity(HangYeActivity.class).setup().get();
		tap(h, "化工");
		// Cancelling the second level leaves HangYeActivity open with its list, so another entry
		// can still be tapped.
		shadowOf(h).receiveResult(Flow.next(h, HangYeTwoActivity.class).getIntent(), Activity.RESULT_CANCELED, null);
		assertFalse(h.isFinishing());
		// This entry has no second level, so tapping it finishes the screen at once with its
		// result extras.
		tap(h, "电力");
		assertTrue(h.isFinishing());
		assertEquals("电力|4", shadowOf(h).getResultIntent().getStringExtra("data") + "|" + shadowOf(h).getResultIntent().getStringExtra("datatwo"));
	}

	@Test
	public void refusedUploadShowsServerMessageAndBackStillOpensMain() throws Exception {
		Flow.next(Flow.newUser(), MainActivity.class);
		PersonInfoActivity p = org.robolectric.Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
		p.findViewById(R.id.riv_logo).performClick();
		pickPicture(p);
		((EditText) p.findViewById(R.id.et_nickname)).setText("Tom");
		pickAge(p.findViewById(R.id.tv_age), 41);
		p.findViewById(R.id.tv_sex).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		p.findViewById(R.id.tv_address).performClick();
		pickCity(p, "成都");
		p.findViewById(R.id.tv_hangye).performClick();
		pickIndustry(p, "电力", null);
		// the same account logs in on another phone: this token goes stale
		Flow.reply(cb -> HttpMethodUtil.doLogin(cb, MyApplication.getInstance().getUserinfobean().getMobilePhone(), "123456"));
		p.findViewById(R.id.btn_sure).performClick();
		// The refused upload shows the server's message, leaves isPerfectinfo at 0 and keeps the
		// screen open for another try.
		Flow.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", MyApplication.getInstance().getUserinfobean().getIsPerfectinfo());
		assertFalse(p.isFinishing());
		// The title-left view still leads to MainActivity even though the save failed.
		p.findViewById(R.id.ll_title_left).performClick();
		Flow.next(p, MainActivity.class);
	}
}
