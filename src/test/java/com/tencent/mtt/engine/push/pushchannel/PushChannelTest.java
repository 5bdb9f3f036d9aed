package com.tencent.mtt.engine.push.pushchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.tasks.WupManager;
import com.tencent.mtt.server.PushServer;
import com.tencent.mtt.server.WupServer;
import com.tencent.qbx.LaunchSupport;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The program's start starts the push service (PushChannelManager); the service connects to the
 * push stand-in, shakes hands with the GUID and QUA it was started with, and the pushed message
 * comes back as a PUSHMSG broadcast that PushMessageReceiver takes.
 */
@RunWith(RobolectricTestRunner.class)
public class PushChannelTest {
	private PushServer server;
	private WupServer wup;

	@After
	public void tearDown() throws Exception {
		if (this.server != null) {
			this.server.stop();
		}
		if (this.wup != null) {
			this.wup.stop();
		}
	}

	private static Intent nextPushStart(Application app) {
		for (long end = System.currentTimeMillis() + 15000;;) {
			assertTrue("push service not started", System.currentTimeMillis() < end);
			LaunchSupport.runLooper(100);
			for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
				if (PushRemoteService.class.getName().equals(i.getComponent().getClassName())) {
					return i;
				}
			}
		}
	}

	@Test
	public void pushedMessageReachesReceiver() throws Exception {
		this.server = new PushServer(0, new File("stubs/com/tencent/mtt/server/data"));
		this.server.start();
		// the handshake carries the GUID that the start's login got from the WUP server
		this.wup = new WupServer(0, new File("stubs/com/tencent/mtt/server/data"));
		this.wup.start();
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences(WupManager.SETTINGS_FILE, 0).edit()
				.putString(WupManager.SETTING_PUSH_SERVER, "http://127.0.0.1:" + this.server.getPort())
				.putString(WupManager.SETTING_SERVER, "http://127.0.0.1:" + this.wup.getPort()).commit();
		LaunchSupport.startToMain();

		// the system's part: the service the program started runs
		ServiceController<PushRemoteService> service = Robolectric.buildService(PushRemoteService.class, nextPushStart(app)).create().startCommand(0, 1);
		// the first start's handshake may go before the login brought the GUID; the next
		// network change starts the service again with it
		for (long end = System.currentTimeMillis() + 15000; EngineManager.getInstance().getResourceLoader().getPrefs().getGuid().length == 0;) {
			assertTrue("no GUID", System.currentTimeMillis() < end);
			LaunchSupport.runLooper(100);
		}
		while (shadowOf(app).getNextStartedService() != null) {
			// starts from before the GUID came
		}
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		service.withIntent(nextPushStart(app)).startCommand(0, 2);

		Intent pushed = null;
		long end = System.currentTimeMillis() + 15000;
		while (pushed == null) {
			assertTrue("no PUSHMSG broadcast: " + this.server.events, System.currentTimeMillis() < end);
			Thread.sleep(50);
			// the program's clock runs on: delayed tasks of its background loopers come due
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			List<Intent> sent = shadowOf(app).getBroadcastIntents();
			for (Intent i : sent) {
				if ("com.tencent.QQBrowser.action.PUSHMSG".equals(i.getAction())) {
					pushed = i;
				}
			}
		}
		assertTrue(this.server.events.contains("handshake " + EngineManager.getInstance().getResourceLoader().getUserAgent()));
		assertEquals("Welcome back - see what's new", pushed.getStringExtra("sContent"));
		assertTrue(new PushMessageReceiver().OnCustomActionReceiver(pushed));
	}
}
