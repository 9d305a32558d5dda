/*
 * Drives the scan screen under Robolectric by feeding its camera a synthetic preview frame that
 * carries a QR code, then checks where each kind of code leads. backCamera has to run before a
 * screen is built, or the screen finds no camera; show reaches into the decoder view's private
 * camera, and scan builds a fresh screen, shows it one frame and waits for it to finish or toast.
 */
package com.galtevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obbero.worker.Flow;
import com.obbero.worker.MainActivity;
import com.obbero.worker.R;
import com.obbero.worker.mine.QiYeDetailActivity;
import com.obbero.worker.zzsy.ReportCompareActivity;
import com.obbero.worker.zzsy.SaoMiaoResultActivity;
import com.obbero.worker.zzsy.TraceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
	/**
	 * Prefix shared by every accepted code; the tests append the kind and its parameters.
	 */
	static final String BASE = "https://app.backend.example/index.php?r=default/tracesource/";

	static void backCamera() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, info);
		// Any media source is given a length of 600000 ms, so the screen's player has something to
		// prepare.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** Shows the camera of the scan screen one NV21 frame with the text as a QR code in its Y plane. */
	static void show(NewScanQRActivity scan, String text) throws Exception {
		Camera camera = (Camera) field(scan.findViewById(R.id.qrdecoderview), "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		int w = size.width, h = size.height;
		// NV21 holds a luma plane of w*h bytes followed by interleaved chroma at quarter
		// resolution, w*h/2 bytes in all.
		byte[] nv21 = new byte[w * h * 3 / 2];
		// 128 is neutral chroma and 255 is white luma, so the frame starts as a blank white image.
		Arrays.fill(nv21, (byte) 128);
		Arrays.fill(nv21, 0, w * h, (byte) 255);
		// The code is drawn 20 rows below the top and centred across; for a 640x480 preview a
		// 440-pixel matrix starts at column (640-440)/2 = 100, and dark modules set luma to 0.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, h - 40, h - 40);
		for (int y = 0; y < m.getHeight(); y++)
			for (int x = 0; x < m.getWidth(); x++)
				if (m.get(x, y)) nv21[(y + 20) * w + x + (w - m.getWidth()) / 2] = 0;
		shadowOf(camera).invokePreviewCallback(nv21);
	}

	/**
	 * getDeclaredField looks only at the object's own runtime class, not at its superclasses.
	 */
	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Scans the text on a fresh scan screen and returns the screen. */
	static NewScanQRActivity scan(String text) throws Exception {
		// Cleared first so the wait below reacts only to a toast from this scan.
		ShadowToast.reset();
		NewScanQRActivity scan = Robolectric.buildActivity(NewScanQRActivity.class).setup().get();
		show(scan, text);
		Flow.waitFor(() -> scan.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		return scan;
	}

	@Test
	public void scanButtonReadsTraceCodeAndOpensResult() throws Exception {
		backCamera();
		MainActivity main = Flow.next(Flow.login("13900000002", "123456"), MainActivity.class);
		main.findViewById(R.id.tv_tab_zzsy).performClick();
		Flow.waitFor(() -> TraceTest.tab(main) != null);
		TraceTest.tab(main).findViewById(R.id.bt_saoyisao).performClick();
		NewScanQRActivity scan = Flow.next(main, NewScanQRActivity.class);
		show(scan, BASE + "code_tracepro&my_lot_number=AD20260301");
		Flow.waitFor(scan::isFinishing);
		Vibrator vibrator = (Vibrator) scan.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(200L, shadowOf(vibrator).getMilliseconds());
		assertTrue(shadowOf((MediaPlayer) field(scan, "mediaPlayer")).isReallyPlaying());
		SaoMiaoResultActivity result = Flow.next(scan, SaoMiaoResultActivity.class);
		Flow.waitFor(() -> "2026-03-01".equals(TraceTest.text(result.getWindow().getDecorView(), R.id.tv_gooddate)));
		// the same kind of code in its http form opens its result too
		Intent http = shadowOf(scan(BASE.replace("https:", "http:") + "code_tracepro&my_lot_number=AD20250815")).getNextStartedActivity();
		// The intent comes from the screen that scan() built itself, so its result screen is built
		// here by hand.
		SaoMiaoResultActivity httpResult = Robolectric.buildActivity(SaoMiaoResultActivity.class, http).setup().get();
		Flow.waitFor(() -> "2025-08-15".equals(TraceTest.text(httpResult.getWindow().getDecorView(), R.id.tv_gooddate)));
	}

	@Test
	public void codesRouteByKindAndForeignCodeIsRefusedForTwoSeconds() throws Exception {
		backCamera();
		Intent compare = shadowOf(scan(BASE + "reportcontrast&number=BG2026-0105")).getNextStartedActivity();
		assertEquals(ReportCompareActivity.class.getName(), compare.getComponent().getClassName());
		assertEquals(BASE + "reportcontrast&number=BG2026-0105", compare.getStringExtra("data"));
		Intent cert = shadowOf(scan(BASE + "certification&code=CERT-AD-0001")).getNextStartedActivity();
		assertEquals(QiYeDetailActivity.class.getName(), cert.getComponent().getClassName());
		// The report code is passed through unchanged, while the certification code gets "&type=1"
		// appended.
		assertEquals(BASE + "certification&code=CERT-AD-0001&type=1", cert.getStringExtra("data"));
		// A code under another host is refused with a toast and starts nothing.
		NewScanQRActivity scan = scan("http://other.example/index.php?r=default/tracesource/code_tracepro&my_lot_number=AD20260301");
		assertEquals("扫描的二维码有误", ShadowToast.getTextOfLatestToast());
		Object reader = scan.findViewById(R.id.qrdecoderview);
		show(scan, BASE + "code_tracepro&my_lot_number=AD20260301");
		// Waiting for the decoder's decoding flag to drop makes sure the frame was handled before
		// checking that nothing started.
		Flow.waitFor(() -> !readBoolean(reader, "decoding"));
		assertNull(shadowOf(scan).getNextStartedActivity());
		// Moving the main looper's clock on by two seconds ends the refusal, so the same code is
		// then accepted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		show(scan, BASE + "code_tracepro&my_lot_number=AD20260301");
		Flow.waitFor(scan::isFinishing);
	}

	/**
	 * Wraps reflection errors so it can be called from a BooleanSupplier lambda, which cannot
	 * throw checked exceptions.
	 */
	static boolean readBoolean(Object o, String name) {
		try {
			return (Boolean) field(o, name);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void phoneWithoutCameraSaysSoAndCloses() {
		// No camera info is added here, so the screen toasts and finishes during setup.
		NewScanQRActivity scan = Robolectric.buildActivity(NewScanQRActivity.class).setup().get();
		assertTrue(scan.isFinishing());
		assertEquals("没有摄像头", ShadowToast.getTextOfLatestToast());
	}
}
