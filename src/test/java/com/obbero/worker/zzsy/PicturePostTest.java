/*
 * Robolectric tests of the picture post screen. A content provider registered under the MediaStore
 * authority answers image queries from the static IMAGES list. setUp clears that list, registers
 * the provider and builds MyShaiShaiActivity, so each test fills IMAGES before the album is
 * opened. The album path is driven by hand: add taps the grid's last tile and picks a dialog
 * entry, and pick builds PhotoAlbumActivity and PhotoActivity from the captured intents. pick then
 * passes each result back up the chain with receiveResult. Native graphics mode lets real PNG
 * files be written and decoded, which the downscaling check needs.
 */
package com.obbero.worker.zzsy;

import static com.obbero.worker.zzsy.TraceRecordsTest.png;
import static com.obbero.worker.zzsy.TraceRecordsTest.tap;
import static com.obbero.worker.zzsy.TraceRecordsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.obbero.worker.Flow;
import com.obbero.worker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Picture post (MyShaiShaiActivity) with the album screens and the camera. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturePostTest {
	/** Rows of the phone's MediaStore: path and folder. */
	static final List<String[]> IMAGES = new ArrayList<>();

	/** The phone's MediaStore images, as PhotoAlbumActivity queries them. */
	public static class Media extends ContentProvider {
		/**
		 * Builds one row per IMAGES entry with only the requested columns. _id is the 1-based
		 * index, _data is the path, bucket_display_name is the folder, and any other column is
		 * null. Selection, arguments and sort order are ignored, so every query returns all rows
		 * in list order.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(projection);
			for (int i = 0; i < IMAGES.size(); i++) {
				MatrixCursor.RowBuilder row = c.newRow();
				for (String col : projection)
					row.add(col.equals("_id") ? i + 1 : col.equals("_data") ? IMAGES.get(i)[0] : col.equals("bucket_display_name") ? IMAGES.get(i)[1] : null);
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			// Returning true marks the provider as loaded; the write methods below do nothing and
			// report no change.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/**
	 * dir is the app's files folder where test PNGs are written.
	 */
	File dir;
	/**
	 * post is the screen under test.
	 */
	MyShaiShaiActivity post;
	/**
	 * grid is post's picture grid; its last tile adds pictures while there is room.
	 */
	AdapterView<?> grid;

	@Before
	public void setUp() {
		Flow.server();
		// IMAGES is static, so it is cleared before each test to keep an earlier test's rows out
		// of the album.
		IMAGES.clear();
		// Registers Media for MediaStore.AUTHORITY, so the album screens' queries reach IMAGES.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		dir = RuntimeEnvironment.getApplication().getFilesDir();
		post = Robolectric.buildActivity(MyShaiShaiActivity.class).setup().get();
		grid = post.findViewById(R.id.mgv_content);
	}

	/** Taps the add tile and picks the dialog's entry (0 camera, 1 album); returns the started intent. */
	Intent add(int which) {
		// While the grid is not full, grid.getCount() - 1 is the add tile.
		tap(grid, grid.getCount() - 1);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(which);
		// The returned intent is later given to receiveResult, so the result is matched to its
		// request.
		return shadowOf(post).getNextStartedActivity();
	}

	/** Opens the album screen, its first album, taps the given photos and confirms. */
	PhotoActivity pick(int... photos) {
		Intent albumIntent = add(1);
		PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class, albumIntent).setup().get();
		tap(album.findViewById(R.id.lv_content), 0);
		Intent photoIntent = shadowOf(album).getNextStartedActivity();
		PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, photoIntent).setup().get();
		// Confirming with nothing picked gives a toast and keeps the screen open, so every call to
		// pick checks this rule.
		photo.findViewById(R.id.btn_sure).performClick();
		assertEquals("请选择图片", toast());
		for (int p : photos) tap(photo.findViewById(R.id.photo_gridview), p);
		photo.findViewById(R.id.btn_sure).performClick();
		// Results are passed back only when PhotoActivity ended with RESULT_OK.
		if (shadowOf(photo).getResultCode() == Activity.RESULT_OK) {
			// Each result is delivered with the intent that started that screen: first
			// PhotoActivity's result to the album, then the album's result to post.
			shadowOf(album).receiveResult(photoIntent, Activity.RESULT_OK, shadowOf(photo).getResultIntent());
			shadowOf(post).receiveResult(albumIntent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
		}
		return photo;
	}

	static PopupWindow popup() {
		// Returns the last PopupWindow the app showed, or null if none has been shown.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void albumPicturesAreUploadedPostedAndShared() throws Exception {
		// Four 30x20 PNGs: three in the Camera folder and one in Download.
		for (int i = 0; i < 4; i++) IMAGES.add(new String[]{png(dir, "a" + i + ".png", 30, 20), i < 3 ? "Camera" : "Download"});
		// Input is checked text first and pictures second, so the empty-text toast comes before
		// the no-picture toast.
		post.findViewById(R.id.ll_title_right).performClick();
		assertEquals("请输入内容", toast());
		((EditText) post.findViewById(R.id.et_content)).setText("新到的安全帽 & 手套");
		post.findViewById(R.id.ll_title_right).performClick();
		assertEquals("请上传图片", toast());

		// Picks photos 2 and 0 in that order; the grid keeps the order of the taps.
		pick(2, 0);
		assertEquals(3, grid.getCount()); // two pictures, then the add tile
		assertEquals(IMAGES.get(2)[0], grid.getAdapter().getItem(0)); // small pictures are kept as they are
		assertEquals(IMAGES.get(0)[0], grid.getAdapter().getItem(1));

		post.findViewById(R.id.ll_title_right).performClick();
		Flow.waitFor(() -> popup() != null && popup().isShowing()); // after the upload and the post
		// content is a private field, read by reflection.
		assertEquals("新到的安全帽 & 手套", ReflectionHelpers.getField(post, "content")); // the text that is shared
		for (int id : new int[]{R.id.tv_wxfriend, R.id.tv_wxcircle, R.id.tv_sinaweibo, R.id.tv_qqfriend, R.id.tv_qqone}) {
			post.findViewById(R.id.ll_title_right).performClick(); // once posted, only reopens the popup
			assertTrue(popup().isShowing());
			// Counting shown toasts makes each wait end on a new toast, since the latest text is
			// the same for every share target.
			int shown = ShadowToast.shownToastCount();
			popup().getContentView().findViewById(id).performClick();
			Flow.waitFor(() -> ShadowToast.shownToastCount() > shown);
			assertEquals("分享成功", toast());
		}
		// After sharing, the text and the pictures are cleared, leaving only the add tile.
		assertEquals("", ((EditText) post.findViewById(R.id.et_content)).getText().toString());
		assertEquals(1, grid.getCount());
	}

	@Test
	public void cameraPictureIsDownscaledAndCountsTowardTheLimit() throws Exception {
		// Nine 20x20 album pictures, more than fit once the camera picture takes one slot.
		for (int i = 0; i < 9; i++) IMAGES.add(new String[]{png(dir, "c" + i + ".png", 20, 20), "Camera"});
		Intent capture = add(0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes a 2600x1300 PNG at the EXTRA_OUTPUT path before the result is delivered; the
		// screen reads the picture from there.
		png(new File(out.getPath()).getParentFile(), new File(out.getPath()).getName(), 2600, 1300);
		// The capture result carries no data intent, so only the output file is used.
		shadowOf(post).receiveResult(capture, Activity.RESULT_OK, null);
		assertEquals(2, grid.getCount());
		String small = (String) grid.getAdapter().getItem(0);
		// The grid holds a new, smaller copy, not the captured file.
		assertNotEquals(out.getPath(), small);
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		// With inJustDecodeBounds only the size is read. 2600 halved is 1300, still above 1280;
		// halved again it is 650, so the height goes from 1300 to 650 to 325.
		BitmapFactory.decodeFile(small, o);
		assertEquals(650, o.outWidth); // 2600 halved until the long side is at most 1280
		assertEquals(325, o.outHeight);

		// Nine taps with one slot already used: eight fit, the rest are refused with the limit
		// toast, and the photo screen still finishes.
		PhotoActivity photo = pick(0, 1, 2, 3, 4, 5, 6, 7, 8);
		assertEquals("最多选9张", toast()); // one from the camera and eight from the album
		assertEquals(9, grid.getCount()); // full: no add tile
		assertTrue(photo.isFinishing());
		// Tapping a picture removes it, and the add tile returns as the last item, identified by
		// its marker string.
		tap(grid, 0);
		assertEquals(9, grid.getCount());
		assertEquals("0x11@type_add", grid.getAdapter().getItem(8));
	}
}
