/*
 * Drives the barcode scanner activity end to end. qrImage renders a string into a QR bitmap with
 * zxing, and scan hands that bitmap to CameraManager, reports the preview surface and pumps the
 * main looper until the scanner starts another activity. The tests then check that started intent.
 * CameraManager.feed is a static call, so tearDown clears it after every test. The page-code tests
 * start the main activity and open the dialog with id 117. They tap its Save or Share control,
 * then count files in the picture directory or media-scanner broadcasts.
 */
package com.tencent.mtt.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.common.BitMatrix;
import com.tencent.mtt.R;
import com.tencent.mtt.barcode.camera.CameraManager;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.suggest.AddressInput;
import com.tencent.mtt.tab.HostController;
import com.tencent.qbx.LaunchSupport;
import com.tencent.qbx.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The scanner as the program runs it: the camera stand-in shows a QR image, the preview frames go
 * through the real zxing decoding, and the scanner hands the result on.
 */
@RunWith(RobolectricTestRunner.class)
public class QrScanTest {
	private ActivityController<CaptureActivity> controller;

	@After
	public void tearDown() {
		// Feeding null after every test keeps the image fed by one test from being shown to the
		// camera in the next.
		CameraManager.feed(null);
	}

	private static Bitmap qrImage(String content) throws Exception {
		// zxing encodes at the requested 300 by 300. The bitmap takes the matrix's own width and
		// height rather than assuming them.
		BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, 300, 300);
		Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
		for (int y = 0; y < matrix.getHeight(); y++) {
			for (int x = 0; x < matrix.getWidth(); x++) {
				// Every set module becomes opaque black and every unset one opaque white, so the
				// decoder sees full contrast.
				bitmap.setPixel(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
			}
		}
		return bitmap;
	}

	/** Shows the image to the camera, starts the scanner and returns the activity it starts. */
	private Intent scan(String content) throws Exception {
		// The scanner is created, started and resumed before the image is fed and the surface is
		// reported.
		controller = Robolectric.buildActivity(CaptureActivity.class).create().start().resume();
		CaptureActivity activity = controller.get();
		CameraManager.feed(qrImage(content));
		SurfaceView preview = (SurfaceView) activity.findViewById(R.id.preview_view);
		// Robolectric draws no real surface, so the test reports the preview's holder to the
		// activity itself.
		activity.surfaceCreated(preview.getHolder());
		// Decoding may finish off the main thread. The loop therefore alternates idling the main
		// looper with 20 ms sleeps for up to 30 seconds, and stops as soon as an activity start is
		// recorded.
		long end = System.currentTimeMillis() + 30000;
		Intent started = null;
		while (started == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			started = shadowOf(activity).getNextStartedActivity();
			if (started == null) {
				Thread.sleep(20L);
			}
		}
		assertNotNull("the scanner started nothing", started);
		return started;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void urlCodeOpensInATab() throws Exception {
		// The main activity must already be running so that the scan's intent can be handed to it
		// through newIntent. runLooper then gives the tab two seconds to take the URL.
		ActivityController<MainActivity> main = LaunchSupport.startToMain();
		String url = "http://127.0.0.1/scanned-page.html";

		Intent intent = scan(url);
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getAction(), intent.getAction().endsWith(".action.VIEW_IN_CURRENT"));
		main.newIntent(intent);
		LaunchSupport.runLooper(2000);

		HostController tab = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab();
		assertEquals(url, tab.getBrowserCore().getUrl());
	}

	@Test
	public void textCodeGoesToResultPage() throws Exception {
		// A plain-text result goes to ResultActivity with its parsed type, its raw content and a
		// serialized image.
		Intent intent = scan("hello from a qr code");
		assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(ParsedResultType.TEXT, intent.getSerializableExtra("qrtype"));
		assertEquals("hello from a qr code", intent.getCharSequenceExtra("qrcontent").toString());
		assertNotNull(intent.getSerializableExtra("qrimage"));

		// the result page offers a search for the text
		ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
		// The action button on the result page starts the main activity with a search for the same
		// text.
		result.findViewById(R.id.button_action).performClick();
		Intent search = shadowOf(result).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), search.getComponent().getClassName());
		assertTrue(search.getAction(), search.getAction().endsWith(".action.SEARCH"));
		assertEquals("hello from a qr code", search.getStringExtra("quary"));
	}

	@Test
	public void kuaipaiCodeIsRewrittenToItsLink() throws Exception {
		// The content carries spaces on both sides. The URL it becomes contains the key without
		// them, so the scanner trims the content before rewriting it.
		Intent intent = scan("  KP_12345 ");
		assertEquals("com.tencent.OneBrowser.action.SHORTCUT", intent.getAction());
		String url = intent.getDataString();
		assertTrue(url, url.startsWith("http://tencent.kuaipai.cn/routing.html?key=KP_12345&phonemodel="));
		assertTrue(url, url.contains("&appversion=4.2.0&source=QQbrowser"));
	}

	/**
	 * The page's own code (117, opened by id as item 607 opens it): a finger on Save writes the
	 * code's picture, a finger on Share starts the system chooser.
	 */
	@Test
	public void pageCodeIsSavedAndSharedByFinger() throws Exception {
		// External storage is reported as mounted before start.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<MainActivity> main = LaunchSupport.startToMain();
		LaunchSupport.deliverUrl(main, "http://127.0.0.1/coded-page.html");
		// The picture count is taken after the page has loaded, so the assertion checks for
		// exactly one new file whatever earlier runs left behind.
		int files = FileUtils.getPictureDir().list().length;

		QrCodeDialog code = (QrCodeDialog) AppEngine.getInstance().getPageManager().getPageOrDialog(117);
		AddressInput.frames(500);
		LaunchSupport.tap(code, code.findViewById(R.id.qr_save));
		// The save is polled up to 50 times, 100 ms apart, with frames run in between. That gives
		// it about five seconds before the count is asserted.
		for (int i = 0; i < 50 && FileUtils.getPictureDir().list().length == files; i++) {
			Thread.sleep(100);
			AddressInput.frames(100);
		}
		assertEquals(files + 1, FileUtils.getPictureDir().list().length);

		// The dialog is fetched again before Share rather than reusing the reference from Save.
		code = (QrCodeDialog) AppEngine.getInstance().getPageManager().getPageOrDialog(117);
		AddressInput.frames(500);
		LaunchSupport.tap(code, code.findViewById(R.id.qr_share));
		// Share is checked through the chooser intent that the main activity started.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(main.get()).getNextStartedActivity().getAction());
	}

	@Test
	public void backWhileThePreviewRunsClosesTheScanner() throws Exception {
		// No image is fed here, so the preview runs without finding any code and the activity
		// stays open until Back.
		controller = Robolectric.buildActivity(CaptureActivity.class).create().start().resume();
		CaptureActivity activity = controller.get();
		SurfaceView preview = (SurfaceView) activity.findViewById(R.id.preview_view);
		activity.surfaceCreated(preview.getHolder());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());

		// A full Back press, down then up, is dispatched. The activity must be finishing right
		// after it, without idling the looper.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void savingThePageCodeTwiceKeepsBothPictures() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<MainActivity> main = LaunchSupport.startToMain();
		LaunchSupport.deliverUrl(main, "http://127.0.0.1/coded-page.html");

		// A set collects the paths from both rounds, so two saves under the same name would count
		// only once.
		Set<String> saved = new HashSet<String>();
		for (int n = 1; n <= 2; n++) {
			QrCodeDialog code = (QrCodeDialog) AppEngine.getInstance().getPageManager().getPageOrDialog(117);
			AddressInput.frames(500);
			LaunchSupport.tap(code, code.findViewById(R.id.qr_save));
			List<String> files = new ArrayList<String>();
			// In round n the loop waits until n scan-file broadcasts exist. The list is rebuilt
			// from the application's whole broadcast history on every poll, which is why it is
			// cleared first.
			for (int i = 0; i < 50 && files.size() < n; i++) {
				Thread.sleep(100);
				AddressInput.frames(100);
				files.clear();
				for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
					if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction())) {
						files.add(sent.getData().getPath());
					}
				}
			}
			assertEquals(n, files.size());
			saved.addAll(files);
		}
		// the second picture of the same page on the same day gets a name of its own
		assertEquals(2, saved.size());
		// Each path must still exist on disk, so the second save did not replace the first
		// picture.
		for (String file : saved) {
			assertTrue(file, new File(file).exists());
		}
	}
}
