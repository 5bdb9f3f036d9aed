package com.tencent.mtt.engine.entrystat;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.mtt.engine.tasks.WupManager;
import com.tencent.mtt.server.WupServer;
import com.tencent.qbx.LaunchSupport;
import com.tencent.qbx.MainActivity;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Page views of the pages the started program opens are packed into an EntryPVReq, DES-encrypted
 * and uploaded to the stand-in server, which decrypts them.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryPvManagerTest {
	private WupServer server;

	@After
	public void tearDown() {
		if (this.server != null) {
			this.server.stop();
		}
	}

	@Test
	public void pageViewsArePackedEncryptedAndUploaded() throws Exception {
		this.server = new WupServer(0, new File("stubs/com/tencent/mtt/server/data"));
		this.server.start();
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences(WupManager.SETTINGS_FILE, 0).edit()
				.putString(WupManager.SETTING_SERVER, "http://127.0.0.1:" + this.server.getPort()).commit();
		ActivityController<MainActivity> main = LaunchSupport.startToMain();

		// another app sends the page five times (VIEW intents)
		for (int i = 0; i < 5; i++) {
			LaunchSupport.deliverUrl(main, "http://m.example.com/");
		}

		long end = System.currentTimeMillis() + 30000;
		while (!this.server.pageViews.contains("http://m.example.com/=5")) {
			assertTrue("no upload: " + this.server.requests, System.currentTimeMillis() < end);
			Thread.sleep(50);
			// the program's clock runs on: delayed tasks of its background loopers come due
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
	}
}
