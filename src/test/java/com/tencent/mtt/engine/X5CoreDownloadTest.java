package com.tencent.mtt.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.view.KeyEvent;

import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.engine.tasks.WupManager;
import com.tencent.mtt.server.WupServer;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.mtt.view.dialog2.MenuDialog;
import com.tencent.qbx.LaunchSupport;
import com.tencent.qube.browser.BrowserPrefs;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Night mode from the main menu (301) first needs the web engine's core: the program downloads the
 * core package from the host its setting names (the WUP stand-in here), unzips it into its engine
 * directory and offers to switch engines; once that dialog is closed, the next tap on the item
 * switches night mode.
 */
@RunWith(RobolectricTestRunner.class)
public class X5CoreDownloadTest {
	private WupServer server;

	@After
	public void tearDown() {
		if (this.server != null) {
			this.server.stop();
		}
	}

	static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	static void tapNightModeItem() throws Exception {
		((ClickableControl) field(AppEngine.getInstance().getToolBar(), "menuButton")).notifyClick();
		LaunchSupport.runLooper(500);
		((ClickableControl) field(MenuDialog.getInstance(), "nightModeItem")).notifyClick();
		LaunchSupport.runLooper(500);
	}

	@Test
	public void nightModeDownloadsAndInstallsTheCoreThenToggles() throws Exception {
		this.server = new WupServer(0, new File("stubs/com/tencent/mtt/server/data"));
		this.server.start();
		// a device with a storage card
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String local = "http://127.0.0.1:" + this.server.getPort();
		RuntimeEnvironment.getApplication().getSharedPreferences(WupManager.SETTINGS_FILE, 0).edit()
				.putString(WupManager.SETTING_SERVER, local).putString(WupManager.SETTING_X5_CORE_SERVER, local).commit();
		LaunchSupport.deliverUrl(LaunchSupport.startToMain(), "http://127.0.0.1/menu.html");
		boolean night = AppEngine.getInstance().getSettings().isNightMode();

		tapNightModeItem();
		long end = System.currentTimeMillis() + 30000;
		while (!BrowserPrefs.isX5Init(RuntimeEnvironment.getApplication())) {
			assertTrue("core not installed: " + this.server.requests, System.currentTimeMillis() < end);
			LaunchSupport.runLooper(100);
		}
		assertTrue(this.server.requests.contains("GET /test/OB_X5_Core_001.zip"));
		assertTrue(new File(FileUtils.getX5LibDir(), "core.properties").exists());
		assertEquals(night, AppEngine.getInstance().getSettings().isNightMode());
		// the core is in: the install dialog asks to switch; the user declines it with Back
		LaunchSupport.runLooper(500);
		ActionDialog install = null;
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			if (shown instanceof ActionDialog && shown.isShowing()) {
				install = (ActionDialog) shown;
			}
		}
		assertNotNull("no install dialog", install);
		install.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		LaunchSupport.runLooper(500);
		assertFalse(install.isShowing());

		tapNightModeItem();
		LaunchSupport.runLooper(1000);
		assertEquals(!night, AppEngine.getInstance().getSettings().isNightMode());
	}
}
