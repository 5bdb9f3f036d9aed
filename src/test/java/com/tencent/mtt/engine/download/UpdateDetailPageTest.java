/*
 * Runs the settings page's update check against a local WupServer whose data offers a detail page,
 * then checks the page that opens. The server's data files are copied into a temporary folder, and
 * updateStatus is switched from 1 to 3 in the copy. The server's address is stored as the app's
 * server setting before the app starts. After the tap, the test polls until the settings page's
 * skinPageView field is set, then compares the page's width and the detail's fields with the
 * server data.
 */
package com.tencent.mtt.engine.download;

import static com.tencent.mtt.engine.settings.SettingsSupport.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.tencent.mtt.engine.settings.SettingsPage;
import com.tencent.mtt.engine.settings.SettingsSupport;
import com.tencent.mtt.engine.tasks.WupManager;
import com.tencent.mtt.server.WupServer;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.qbx.LaunchSupport;

import java.io.File;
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
 * version as a detail page (status 3), the app-detail page of that version opens at the settings
 * page's full width.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDetailPageTest {
	/**
	 * Gives a fresh directory for each test, removed afterwards, so the edited config never
	 * changes the shared stub data.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private WupServer server;

	@After
	public void tearDown() {
		// The server stays null when the test fails before building it, and then there is nothing
		// to stop.
		if (this.server != null) {
			this.server.stop();
		}
	}

	@Test
	public void updateCheckOpensTheNewVersionsDetailPage() throws Exception {
		File data = this.folder.newFolder("data");
		// Only plain files are copied; subdirectories of the stub data are skipped.
		for (File f : new File("stubs/com/tencent/mtt/server/data").listFiles()) {
			if (f.isFile()) {
				Files.copy(f.toPath(), new File(data, f.getName()).toPath());
			}
		}
		File config = new File(data, "config.properties");
		// The whole file is read as UTF-8 and every occurrence of the status line is replaced; if
		// that text is absent, the file is written back unchanged.
		Files.write(config.toPath(), new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8)
				.replace("updateStatus=1", "updateStatus=3").getBytes(StandardCharsets.UTF_8));
		this.server = new WupServer(0, data);
		this.server.start();
		// commit() writes synchronously, so the address is stored before startToMain runs.
		RuntimeEnvironment.getApplication().getSharedPreferences(WupManager.SETTINGS_FILE, 0).edit()
				.putString(WupManager.SETTING_SERVER, "http://127.0.0.1:" + this.server.getPort()).commit();
		LaunchSupport.deliverUrl(LaunchSupport.startToMain(), "http://127.0.0.1/about.html");
		SettingsPage settings = SettingsSupport.openSettings();

		SettingsSupport.tapRow(settings, "Check for updates");
		long end = System.currentTimeMillis() + 30000;
		// Waits up to 30 seconds of wall-clock time, running the looper 100 ms per round; the
		// failure message lists the requests the server received.
		while (field(settings, "skinPageView") == null) {
			assertTrue("no detail page: " + this.server.requests, System.currentTimeMillis() < end);
			LaunchSupport.runLooper(100);
		}
		Object detail = field(settings, "skinPageView");
		// Lets the opening animation finish before the widths are read.
		SettingsSupport.settle(settings, 1000);
		UiComponent page = (UiComponent) field(settings, "tertiarySkinView");
		assertEquals(((View) page.getControlHost()).getWidth(), page.getWidth());
		assertEquals("New version", ((TextControl) field(detail, "dividerItem")).getText());
		assertEquals("4.2.1", field(detail, "versionName"));
		assertEquals("http://127.0.0.1:28000/update/browser-4.2.1.apk", field(detail, "apkUrl"));
		assertEquals("5.2M", field(detail, "apkSize"));
	}
}
