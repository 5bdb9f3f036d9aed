package com.tencent.mtt.engine.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tencent.mtt.controller.PageManager;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.tasks.WupManager;
import com.tencent.mtt.server.WupServer;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog2.MenuDialog;
import com.tencent.qbx.LaunchSupport;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The update check of the settings page asks the server; when the server's data offers the new
 * version as a detail page (status 3), the app-detail page of that version opens in the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDetailPageTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private WupServer server;

	@After
	public void tearDown() {
		if (this.server != null) {
			this.server.stop();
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

	/** The settings page's row that the page handles as 13, the update check. */
	static ClickableControl updateRow(Object page) throws Exception {
		for (Field f : page.getClass().getDeclaredFields()) {
			f.setAccessible(true);
			Object v = f.get(page);
			if (v instanceof ClickableControl && ((ClickableControl) v).actionId == 13) {
				return (ClickableControl) v;
			}
		}
		return null;
	}

	@Test
	public void updateCheckOpensTheNewVersionsDetailPage() throws Exception {
		File data = this.folder.newFolder("data");
		for (File f : new File("stubs/com/tencent/mtt/server/data").listFiles()) {
			if (f.isFile()) {
				Files.copy(f.toPath(), new File(data, f.getName()).toPath());
			}
		}
		File config = new File(data, "config.properties");
		Files.write(config.toPath(), new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8)
				.replace("updateStatus=1", "updateStatus=3").getBytes(StandardCharsets.UTF_8));
		this.server = new WupServer(0, data);
		this.server.start();
		RuntimeEnvironment.getApplication().getSharedPreferences(WupManager.SETTINGS_FILE, 0).edit()
				.putString(WupManager.SETTING_SERVER, "http://127.0.0.1:" + this.server.getPort()).commit();
		LaunchSupport.deliverUrl(LaunchSupport.startToMain(), "http://127.0.0.1/about.html");
		((ClickableControl) field(AppEngine.getInstance().getToolBar(), "menuButton")).notifyClick();
		LaunchSupport.runLooper(500);
		((ClickableControl) field(MenuDialog.getInstance(), "pluginGroupItem")).notifyClick();
		LaunchSupport.runLooper(1000);
		PageManager pages = AppEngine.getInstance().getPageManager();
		Object settings = pages.getDialogById(108);

		updateRow(settings).notifyClick();
		long end = System.currentTimeMillis() + 15000;
		while (field(settings, "skinPageView") == null) {
			assertTrue("no detail page: " + this.server.requests, System.currentTimeMillis() < end);
			LaunchSupport.runLooper(100);
		}
		Object detail = field(settings, "skinPageView");
		assertEquals("4.2.1", field(detail, "versionName"));
		assertEquals("http://127.0.0.1:28000/update/browser-4.2.1.apk", field(detail, "apkUrl"));
		assertEquals("5.2M", field(detail, "apkSize"));
	}
}
