package com.tencent.qube.browser.history;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.engine.x5webview.WebViewContextMenu;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.qbx.LaunchSupport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
	private byte[] image;

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void saveImageStoresTheDownloadedPicture() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		image = png.toByteArray();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/cat.png", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				exchange.getResponseHeaders().set("Content-Type", "image/png");
				exchange.sendResponseHeaders(200, image.length);
				exchange.getResponseBody().write(image);
				exchange.close();
			}
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/cat.png";
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LaunchSupport.deliverUrl(LaunchSupport.startToMain(), "http://127.0.0.1/pictures.html");
		TabPageView page = (TabPageView) AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore();
		WebView platform = (WebView) page.getWebView().getWebViewInstance();
		shadowOf(platform).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, url));

		shadowOf(platform).getOnLongClickListener().onLongClick(platform);
		WebViewContextMenu menu = (WebViewContextMenu) ShadowDialog.getLatestDialog();
		for (Object item : menu.getContainer().getItems()) {
			if (((ClickableControl) item).actionId == 600) {
				((ClickableControl) item).notifyClick();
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
}
