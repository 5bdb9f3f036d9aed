package com.tencent.qube.browser.history;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.cache.CacheConfig;
import com.tencent.mtt.engine.image.ImageFetcher;
import com.tencent.mtt.engine.settings.SettingsSupport;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.engine.x5webview.WebViewContextMenu;
import com.tencent.mtt.suggest.AddressInput;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.ImageControl;
import com.tencent.mtt.ui.imageviewer.ImageViewerDialog;
import com.tencent.qbx.LaunchSupport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * A long press on an image in the tab's page opens the context menu; its "save image" entry
 * downloads the image and stores it in the program's picture folder.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveImageTest {

	private HttpServer server;
	private String url;
	private byte[] image;
	private int refusals;
	/** While set, the server answers only once it is counted down (or after 3 s). */
	private volatile CountDownLatch held;
	private volatile boolean released;

	@After
	public void stop() {
		server.stop(0);
	}

	/** The page's image served by this machine: the web view's hit test names it under a long press. */
	private WebView pageWithImage() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		image = png.toByteArray();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/cat.png", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				if (refusals-- > 0) {
					exchange.sendResponseHeaders(503, -1);
					exchange.close();
					return;
				}
				if (held != null) {
					try {
						released = held.await(3, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
						throw new IOException(e);
					}
				}
				exchange.getResponseHeaders().set("Content-Type", "image/png");
				exchange.sendResponseHeaders(200, image.length);
				exchange.getResponseBody().write(image);
				exchange.close();
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/cat.png";
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A new process builds its image cache anew, in the cache folder of the card mounted now
		Field caches = CacheConfig.class.getDeclaredField("instances");
		caches.setAccessible(true);
		((Map<?, ?>) caches.get(null)).clear();
		LaunchSupport.deliverUrl(LaunchSupport.startToMain(), "http://127.0.0.1/pictures.html");
		TabPageView page = (TabPageView) AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore();
		WebView platform = (WebView) page.getWebView().getWebViewInstance();
		shadowOf(platform).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, url));
		return platform;
	}

	@Test
	public void saveImageStoresTheDownloadedPicture() throws Exception {
		WebView platform = pageWithImage();
		shadowOf(platform).getOnLongClickListener().onLongClick(platform);
		WebViewContextMenu menu = (WebViewContextMenu) ShadowDialog.getLatestDialog();
		AddressInput.frames(500);
		for (Object item : menu.getContainer().getItems()) {
			if (((ClickableControl) item).actionId == 600) {
				AddressInput.tap(menu, (ClickableControl) item);
			}
		}

		File saved = new File(FileUtils.getPictureDir(), "cat.png");
		for (int i = 0; i < 50 && !saved.exists(); i++) {
			Thread.sleep(100);
			LaunchSupport.runLooper(100);
		}
		assertTrue(saved.exists());
		byte[] got = new byte[(int) saved.length()];
		RandomAccessFile in = new RandomAccessFile(saved, "r");
		in.readFully(got);
		in.close();
		assertArrayEquals(image, got);
	}

	/** "View image" (606) shows the picture over its bar: Share starts the chooser, Save keeps the picture, Back closes. */
	@Test
	public void imageViewerBarSharesSavesAndGoesBack() throws Exception {
		// The menu's own fetch of the image fails, so the viewer loads it by its URL
		ImageViewerDialog viewer = viewImage();
		Object bar = SettingsSupport.field(viewer, "toolbar");
		for (String name : new String[] { "firstItem", "secondItem", "thirdItem" }) {
			ImageControl button = (ImageControl) SettingsSupport.field(bar, name);
			assertTrue(name + " not shown whole", button.getHeight() >= button.getDrawable().getIntrinsicHeight());
		}
		ShadowActivity main = shadowOf(AppEngine.getInstance().getActivity());

		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		AddressInput.tap(viewer, (ClickableControl) SettingsSupport.field(bar, "thirdItem"));
		// Save hands the viewed picture's cached file to the media scanner
		assertEquals("file://" + ImageFetcher.getCachedImagePath(url), sent.get(sent.size() - 1).getDataString());
		AddressInput.tap(viewer, (ClickableControl) SettingsSupport.field(bar, "secondItem"));
		waitForStartedActivity(main);
		assertEquals(Intent.ACTION_CHOOSER, main.getNextStartedActivity().getAction());
		AddressInput.tap(viewer, (ClickableControl) SettingsSupport.field(bar, "firstItem"));
		assertFalse(viewer.isShowing());
	}

	/** Share of a viewed picture not yet downloaded fetches it while the screen goes on, then shares it. */
	@Test
	public void shareFetchesThePictureWithoutHoldingTheScreen() throws Exception {
		ImageViewerDialog viewer = viewImage();
		ClickableControl share = (ClickableControl) SettingsSupport.field(SettingsSupport.field(viewer, "toolbar"), "secondItem");
		ShadowActivity main = shadowOf(AppEngine.getInstance().getActivity());

		held = new CountDownLatch(1);
		AddressInput.tap(viewer, share);
		held.countDown();
		waitForStartedActivity(main);
		assertTrue("the tap waited for the picture", released);
		Intent chooser = main.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(FileUtils.getDownloadFileForUrl(url).getPath(), ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
	}

	/** Opens "View image" (606) on the page's picture, whose menu fetch fails, and waits for its bar. */
	private ImageViewerDialog viewImage() throws Exception {
		refusals = 1;
		WebView platform = pageWithImage();
		shadowOf(platform).getOnLongClickListener().onLongClick(platform);
		WebViewContextMenu menu = (WebViewContextMenu) ShadowDialog.getLatestDialog();
		AddressInput.frames(500);
		for (Object item : menu.getContainer().getItems()) {
			if (((ClickableControl) item).actionId == 606) {
				AddressInput.tap(menu, (ClickableControl) item);
			}
		}
		ImageViewerDialog viewer = (ImageViewerDialog) ShadowDialog.getLatestDialog();
		Object bar = SettingsSupport.field(viewer, "toolbar");
		for (int i = 0; i < 50 && !((ClickableControl) SettingsSupport.field(bar, "secondItem")).isClickableEnabled(); i++) {
			Thread.sleep(100);
			AddressInput.frames(100);
		}
		return viewer;
	}

	private static void waitForStartedActivity(ShadowActivity main) throws InterruptedException {
		for (int i = 0; i < 50 && main.peekNextStartedActivity() == null; i++) {
			Thread.sleep(100);
			LaunchSupport.runLooper(100);
		}
	}

	/** An image that names no address (the system web view gives none) still opens the menu under a long press. */
	@Test
	public void imageWithoutAddressStillOpensTheMenu() throws Exception {
		WebView platform = pageWithImage();
		shadowOf(platform).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, null));
		shadowOf(platform).getOnLongClickListener().onLongClick(platform);
		WebViewContextMenu menu = (WebViewContextMenu) ShadowDialog.getLatestDialog();
		AddressInput.frames(500);
		assertTrue(menu.isShowing());
	}
}
