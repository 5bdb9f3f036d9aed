package com.tencent.mtt.engine.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Color;
import android.os.Environment;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mtt.R;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.settings.SettingsPage;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.grid.SelectableItem;
import com.tencent.qbx.LaunchSupport;
import com.tencent.qbx.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * A skin package downloaded from a page on 127.0.0.1: the download the page starts is confirmed in
 * the download window (107); when it is done the package is installed, listed in the skin chooser
 * and can be switched to there.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinDownloadTest {
	private HttpServer server;

	@After
	public void tearDown() {
		if (server != null) {
			server.stop(0);
		}
	}

	static Object field(Object owner, String name) throws Exception {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	static byte[] skinPackage() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(bytes);
		out.putNextEntry(new ZipEntry("title.png"));
		out.write(new byte[] { 1, 2, 3 });
		out.closeEntry();
		out.putNextEntry(new ZipEntry("ocean.ini"));
		out.write(("\uFEFF[skin]\nname=\"ocean\"\ntitle_icon=\"title.png\"\nthumb_icon=\"title.png\"\n"
				+ "description=\"Blue\"\n[color]\ncommon_title_text_color=#ff0000\n").getBytes("UTF-8"));
		out.closeEntry();
		out.close();
		return bytes.toByteArray();
	}

	@Test
	public void downloadedSkinIsListedAndCanBeChosen() throws Exception {
		final byte[] qbs = skinPackage();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ocean.qbs", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				ex.getResponseHeaders().add("Content-Type", "application/octet-stream");
				ex.sendResponseHeaders(200, qbs.length);
				OutputStream body = ex.getResponseBody();
				body.write(qbs);
				body.close();
			}
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ocean.qbs";

		ActivityController<MainActivity> main = LaunchSupport.startToMain();
		ShadowStatFs.registerStats(FileUtils.getDataDir(), 1000, 1000, 1000);
		// a device with its SD card in, where downloads are kept
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LaunchSupport.deliverUrl(main, "http://127.0.0.1:" + server.getAddress().getPort() + "/skins.html");
		WebView web = (WebView) ((TabPageView) AppEngine.getInstance().getPageManager().getPageView().getCurrentTab()
				.getBrowserCore()).getWebView().getWebViewInstance();
		// what the renderer reports for a link to the package
		Shadows.shadowOf(web).getDownloadListener().onDownloadStart(url, "", "", "application/octet-stream", qbs.length);
		LaunchSupport.runLooper(500);
		Object window = AppEngine.getInstance().getPageManager().getDialogById(107);
		((ClickableControl) field(window, "downloadBtn")).notifyClick();

		SkinManager skins = AppEngine.getInstance().getSkinManager();
		int ocean = -1;
		long end = System.currentTimeMillis() + 20000;
		while (ocean == -1 && System.currentTimeMillis() < end) {
			LaunchSupport.runLooper(200);
			for (int i = 0; i < skins.getSkinItemCount(); i++) {
				if ("ocean".equals(skins.getSkinItem(i).name)) {
					ocean = skins.getSkinItem(i).skinIndex;
				}
			}
		}
		assertNotEquals("downloaded skin not installed", -1, ocean);

		SettingsPage settings = (SettingsPage) AppEngine.getInstance().getPageManager().showPage(108, null, null, null);
		LaunchSupport.runLooper(300);
		((ClickableControl) field(settings, "skinItem")).notifyClick();
		LaunchSupport.runLooper(1000);
		SelectableItem item = null;
		for (Object o : settings.getSkinPage().getPageList().getItems()) {
			if (o instanceof SelectableItem && ((SelectableItem) o).getItem() != null
					&& ((SelectableItem) o).getItem().skinIndex == ocean) {
				item = (SelectableItem) o;
			}
		}
		assertNotNull("downloaded skin not in the chooser", item);
		item.notifyClick();
		LaunchSupport.runLooper(500);

		assertEquals(ocean, AppEngine.getInstance().getSettingsStore().getSkinIndex());
		assertEquals(Color.RED, skins.getTextColor(R.drawable.common_title_text_color));
	}
}
