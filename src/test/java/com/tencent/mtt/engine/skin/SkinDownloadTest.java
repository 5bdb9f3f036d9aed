/*
 * Builds a skin package in memory as a zip holding two PNGs and an ini file, serves it from a JDK
 * HttpServer on the loopback interface, and drives the app's download dialog until the SkinManager
 * lists the skin. The tests then pick the skin in the settings page's chooser and check the stored
 * skin index, a text colour from the ini file and the toolbar bitmap's colour, before and after a
 * restart. Other skin tests reuse the static helpers chooserItem, skinIndex and toolbarColor. The
 * class uses native graphics mode, so bitmaps hold real pixels that can be read back.
 */
package com.tencent.mtt.engine.skin;

import static com.tencent.mtt.engine.settings.SettingsSupport.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mtt.R;
import com.tencent.mtt.bookmark2.PageSupport;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.settings.SettingsPage;
import com.tencent.mtt.engine.settings.SettingsSupport;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.grid.SelectableItem;
import com.tencent.qbx.LaunchSupport;
import com.tencent.qbx.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Skins chosen from the settings page (menu, Settings, Skin): a package downloaded from a page on
 * 127.0.0.1 is installed, listed and chosen, its colours and toolbar background are used, and it is
 * still the skin after a restart (built-in skins: BuiltInSkinsTest).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkinDownloadTest {
	/**
	 * The colour painted into the package's toolbar_bg.png; toolbarColor must return it once the
	 * skin is in use.
	 */
	private static final int OCEAN_BAR = 0xFF00AA00;
	/**
	 * Set by downloadSkin and stopped after each test; each test calls downloadSkin at most once,
	 * so no earlier server is lost.
	 */
	private HttpServer server;

	@After
	public void tearDown() {
		if (server != null) {
			server.stop(0);
		}
	}

	/**
	 * An 8x8 bitmap filled with one colour and compressed to PNG; PNG is lossless, so every pixel
	 * decodes back to that exact colour.
	 */
	static byte[] png(int color) {
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * The zip holds title.png in blue, which also serves as the thumbnail, toolbar_bg.png in
	 * OCEAN_BAR, and name.ini. The ini file's [color] section sets common_title_text_color to
	 * #ff0000, which the tests expect back as Color.RED.
	 */
	static byte[] skinPackage(String name) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(bytes);
		String[][] files = { { "title.png" }, { "toolbar_bg.png" } };
		int[] colors = { Color.BLUE, OCEAN_BAR };
		for (int i = 0; i < files.length; i++) {
			out.putNextEntry(new ZipEntry(files[i][0]));
			out.write(png(colors[i]));
			out.closeEntry();
		}
		out.putNextEntry(new ZipEntry(name + ".ini"));
		// The text starts with a UTF-8 byte order mark, ahead of the [skin] section.
		out.write(("\uFEFF[skin]\nname=\"" + name + "\"\ntitle_icon=\"title.png\"\nthumb_icon=\"title.png\"\n"
				+ "description=\"Blue\"\n[color]\ncommon_title_text_color=#ff0000\n").getBytes("UTF-8"));
		out.closeEntry();
		// close() writes the zip's central directory; reading the bytes before that would give an
		// incomplete archive.
		out.close();
		return bytes.toByteArray();
	}

	/** Menu, Settings, Skin: the skin chooser's item for this skin index. */
	public static SelectableItem chooserItem(int skinIndex) throws Exception {
		// Each call opens the settings page again and taps Skin, then scans the chooser's list for
		// a SelectableItem whose item carries this skin index; it returns null if there is none.
		SettingsPage settings = SettingsSupport.openSettings();
		SettingsSupport.tapRow(settings, "Skin");
		SettingsSupport.settle(settings, 1000);
		for (Object o : settings.getSkinPage().getPageList().getItems()) {
			if (o instanceof SelectableItem && ((SelectableItem) o).getItem() != null
					&& ((SelectableItem) o).getItem().skinIndex == skinIndex) {
				return (SelectableItem) o;
			}
		}
		return null;
	}

	public static int skinIndex(String name) {
		SkinManager skins = AppEngine.getInstance().getSkinManager();
		for (int i = 0; i < skins.getSkinItemCount(); i++) {
			// Matches by name and returns the item's own skinIndex field, which need not equal its
			// position i; -1 means that no skin of that name is installed.
			if (name.equals(skins.getSkinItem(i).name)) {
				return skins.getSkinItem(i).skinIndex;
			}
		}
		return -1;
	}

	/** The colour of the toolbar background the running skin gives. */
	public static int toolbarColor() {
		// Reads pixel (0,0) of the toolbar_bg drawable resolved under the running skin; every
		// pixel is the same for the packages built here.
		return ((BitmapDrawable) ResourceUtils.getDrawable(R.drawable.toolbar_bg)).getBitmap().getPixel(0, 0);
	}

	/** The package of that name downloaded from a page's link and installed: its skin index. */
	private int downloadSkin(ActivityController<MainActivity> main, String name) throws Exception {
		final byte[] qbs = skinPackage(name);
		// Port 0 lets the system pick a free port, which is read back from getAddress() to build
		// the download URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/" + name + ".qbs", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				ex.getResponseHeaders().add("Content-Type", "application/octet-stream");
				// The exact body length is sent, so the client receives a fixed-length response.
				ex.sendResponseHeaders(200, qbs.length);
				OutputStream body = ex.getResponseBody();
				body.write(qbs);
				body.close();
			}
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name + ".qbs";

		// Registers figures for the data directory, so StatFs queries on it return numbers instead
		// of nothing.
		ShadowStatFs.registerStats(FileUtils.getDataDir(), 1000, 1000, 1000);
		// a device with its SD card in, where downloads are kept
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Loads a page from the same server, so the current tab holds a WebView whose download
		// listener can be called.
		LaunchSupport.deliverUrl(main, "http://127.0.0.1:" + server.getAddress().getPort() + "/skins.html");
		WebView web = (WebView) ((TabPageView) AppEngine.getInstance().getPageManager().getPageView().getCurrentTab()
				.getBrowserCore()).getWebView().getWebViewInstance();
		// what the renderer reports for a link to the package
		Shadows.shadowOf(web).getDownloadListener().onDownloadStart(url, "", "", "application/octet-stream", qbs.length);
		LaunchSupport.runLooper(500);
		Dialog window = (Dialog) AppEngine.getInstance().getPageManager().getDialogById(107);
		// Taps the download button of the dialog with id 107, which the download start has opened.
		PageSupport.tap(window, (UiComponent) field(window, "downloadBtn"));
		int index = -1;
		long end = System.currentTimeMillis() + 30000;
		// Polls for up to 30 seconds, running the looper 200 ms per round, until the SkinManager
		// lists a skin of that name.
		while (index == -1 && System.currentTimeMillis() < end) {
			LaunchSupport.runLooper(200);
			index = skinIndex(name);
		}
		assertNotEquals("downloaded skin not installed", -1, index);
		return index;
	}

	@Test
	public void downloadedSkinIsChosenUsedAndKeptAfterRestart() throws Exception {
		ActivityController<MainActivity> main = LaunchSupport.startToMain();
		int ocean = downloadSkin(main, "ocean");

		SelectableItem item = chooserItem(ocean);
		assertNotNull("downloaded skin not in the chooser", item);
		// Taps the skin's item inside the settings dialog (108), which makes it the running skin.
		PageSupport.tap((Dialog) AppEngine.getInstance().getPageManager().getDialogById(108), item);
		assertEquals(ocean, AppEngine.getInstance().getSettingsStore().getSkinIndex());
		// The title text colour comes from the ini file and the toolbar colour from the package's
		// PNG, so both prove that the downloaded files are in use.
		assertEquals(Color.RED, AppEngine.getInstance().getSkinManager().getTextColor(R.drawable.common_title_text_color));
		assertEquals(OCEAN_BAR, toolbarColor());

		SettingsSupport.restart(main);
		// After the restart, the same name must map to the same index, and that index must still
		// be the stored choice.
		assertEquals(ocean, skinIndex("ocean"));
		assertEquals(ocean, AppEngine.getInstance().getSettingsStore().getSkinIndex());
		assertEquals(Color.RED, AppEngine.getInstance().getSkinManager().getTextColor(R.drawable.common_title_text_color));
		assertEquals(OCEAN_BAR, toolbarColor());
	}

	/**
	 * Menu, Settings, Skin, then back out of the settings page; a package downloaded after that is
	 * installed and listed in the chooser opened again.
	 */
	@Test
	public void skinDownloadedAfterTheChooserWasOpenIsInstalledAndListed() throws Exception {
		ActivityController<MainActivity> main = LaunchSupport.startToMain();
		SettingsPage settings = SettingsSupport.openSettings();
		SettingsSupport.tapRow(settings, "Skin");
		SettingsSupport.settle(settings, 1000);
		// Two back presses, each sent as key down and key up and followed by a settle: the
		// settings page must no longer be showing after them.
		for (int i = 0; i < 2; i++) {
			settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			SettingsSupport.settle(settings, 1000);
		}
		assertFalse("settings page still shown", settings.isShowing());

		int coral = downloadSkin(main, "coral");
		LaunchSupport.runLooper(500);
		// chooserItem builds the chooser afresh, so the skin installed after the first chooser was
		// shown must be listed now.
		assertNotNull("downloaded skin not in the chooser", chooserItem(coral));
	}
}
