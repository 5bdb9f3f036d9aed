package com.tencent.mtt.engine.push.pushchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.tasks.WupManager;
import com.tencent.mtt.server.PushServer;
import com.tencent.qbx.MainActivity;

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

/**
 * The push service connects to the push stand-in, shakes hands with the GUID and QUA it was
 * started with, and the pushed message comes back as a PUSHMSG broadcast that PushMessageReceiver
 * takes.
 */
@RunWith(RobolectricTestRunner.class)
public class PushChannelTest {
	private PushServer server;

	@After
	public void tearDown() throws Exception {
		if (this.server != null) {
			this.server.stop();
		}
	}

	@Test
	public void pushedMessageReachesReceiver() throws Exception {
		this.server = new PushServer(0, new File("stubs/com/tencent/mtt/server/data"));
		this.server.start();
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences(WupManager.SETTINGS_FILE, 0).edit()
				.putString(WupManager.SETTING_PUSH_SERVER, "http://127.0.0.1:" + this.server.getPort()).commit();
		// the engine's context is the main activity (AppEngine.getActivity)
		AppEngine.getInstance().setContext(Robolectric.buildActivity(MainActivity.class).get());
		EngineManager.getInstance().init();

		Bundle init = new Bundle();
		init.putByteArray("vGUID", new byte[] { 1, 2, 3, 4 });
		init.putString("qua", "QV=2&PPVN=4.2.0");
		Intent start = new Intent(app, PushRemoteService.class).putExtra("InitPara", init);
		Robolectric.buildService(PushRemoteService.class, start).create().startCommand(0, 1);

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
		assertEquals("handshake QV=2&PPVN=4.2.0", this.server.events.get(0));
		assertEquals("Welcome back - see what's new", pushed.getStringExtra("sContent"));
		assertTrue(new PushMessageReceiver().OnCustomActionReceiver(pushed));
	}
}
