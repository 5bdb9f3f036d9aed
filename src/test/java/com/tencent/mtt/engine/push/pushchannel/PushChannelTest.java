/*
 * Starts a PushServer and a WupServer on free ports, points the program at both through the shared
 * preferences, and plays the system's part for the push service. It creates PushRemoteService with
 * Robolectric, hands its binder to the program's bind, and runs startCommand with each start
 * intent the program sends. startWithPushChannel does these steps in order and returns once the
 * second start, sent after the GUID arrived, has run. The tests then poll with waitFor, which
 * moves the main looper on, and check shown dialogs, sent broadcasts, server events and start-page
 * cards.
 */
package com.tencent.mtt.engine.push.pushchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.tencent.mtt.cardflow.AppIconView;
import com.tencent.mtt.cardflow.StartPageView;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.push.cache.PushCallback;
import com.tencent.mtt.engine.push.cache.PushManager;
import com.tencent.mtt.engine.tasks.WupManager;
import com.tencent.mtt.server.PushServer;
import com.tencent.mtt.server.WupServer;
import com.tencent.mtt.ui.tip.TipDialog;
import com.tencent.qbx.LaunchSupport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The program's start starts and binds the push service (PushChannelManager); the service connects
 * to the push stand-in, shakes hands with the GUID and QUA it was started with, and each pushed
 * message (a tip, an app message, an icon) comes back as a PUSHMSG broadcast: the program shows the
 * tip and an app message's badge on the app's card, and a page that asks for a heartbeat sends one
 * over the open channel.
 */
@RunWith(RobolectricTestRunner.class)
public class PushChannelTest {
	/**
	 * The shared data directory, read in place by the WUP server and by the first test's push
	 * server.
	 */
	private static final File DATA = new File("stubs/com/tencent/mtt/server/data");
	private PushServer server;
	private WupServer wup;
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void tearDown() throws Exception {
		if (this.server != null) {
			this.server.stop();
		}
		if (this.wup != null) {
			this.wup.stop();
		}
	}

	/**
	 * Pumps the looper 100 ms at a time, drains the started-service queue, skips starts of other
	 * services and returns the first start of PushRemoteService; fails after 60 s.
	 */
	private static Intent nextPushStart(Application app) {
		for (long end = System.currentTimeMillis() + 60000;;) {
			assertTrue("push service not started", System.currentTimeMillis() < end);
			LaunchSupport.runLooper(100);
			for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
				if (PushRemoteService.class.getName().equals(i.getComponent().getClassName())) {
					return i;
				}
			}
		}
	}

	/**
	 * Polls for up to 60 s; a failure message lists the events the push server recorded.
	 */
	private void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.call()) {
			assertTrue(what + ": " + this.server.events, System.currentTimeMillis() < end);
			Thread.sleep(50);
			// the program's clock runs on: delayed tasks of its background loopers come due
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
	}

	/** The tip shown (it may have closed itself by now: it shows for a while only). */
	private static TipDialog shownTip() {
		// Looks through every dialog shown so far and returns the first TipDialog, or null if
		// none.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof TipDialog) {
				return (TipDialog) d;
			}
		}
		return null;
	}

	/**
	 * Starts the program with the push stand-in (messages from the data directory given) and the
	 * WUP stand-in, runs the push service the start asks for and brings its channel up with the
	 * GUID of the start's login: the stand-in then sends its messages. The watcher (if any) hears
	 * the push messages the program hands on, from before the channel comes up.
	 */
	private Application startWithPushChannel(File pushData, PushCallback watcher) throws Exception {
		this.server = new PushServer(0, pushData);
		this.server.start();
		// the handshake carries the GUID that the start's login got from the WUP server
		this.wup = new WupServer(0, DATA);
		this.wup.start();
		final Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences(WupManager.SETTINGS_FILE, 0).edit()
				.putString(WupManager.SETTING_PUSH_SERVER, "http://127.0.0.1:" + this.server.getPort())
				.putString(WupManager.SETTING_SERVER, "http://127.0.0.1:" + this.wup.getPort()).commit();
		// the system's part: the service the program starts and binds runs
		ServiceController<PushRemoteService> service = Robolectric.buildService(PushRemoteService.class).create();
		// Registered before startToMain, so the bind the program makes during its start receives
		// this service's binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushRemoteService.class), service.get().onBind(null));
		LaunchSupport.startToMain();
		if (watcher != null) {
			// Added after the start has set up the engine but before the first startCommand, so
			// the watcher hears the messages of the first channel.
			AppEngine.getInstance().getPushListenerHub().addListener(watcher);
		}
		service.withIntent(nextPushStart(app)).startCommand(0, 1);
		// the first start's handshake may go before the login brought the GUID; the next
		// network change starts the service again with it
		waitFor("no GUID", new Callable<Boolean>() {
			public Boolean call() {
				// The GUID is non-empty once the login's answer has been stored.
				return EngineManager.getInstance().getWupManager().getPrefs().getGuid().length > 0;
			}
		});
		// Drains the starts queued before the GUID came, so the nextPushStart below returns the
		// start caused by the broadcast.
		while (shadowOf(app).getNextStartedService() != null) {
			// starts from before the GUID came
		}
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// A second start id, for the start that carries the GUID.
		service.withIntent(nextPushStart(app)).startCommand(0, 2);
		return app;
	}

	@Test
	public void pushedMessagesArriveAndTheTipIsShown() throws Exception {
		final Application app = startWithPushChannel(DATA, null);

		waitFor("no tip shown", new Callable<Boolean>() {
			public Boolean call() {
				return shownTip() != null;
			}
		});
		// The handshake event carries the user-agent string the WUP manager reports.
		assertTrue(this.server.events.contains("handshake " + EngineManager.getInstance().getWupManager().getUserAgent()));
		assertTrue(LaunchSupport.textsOnScreen(shownTip().getWindow().getDecorView()).contains("Welcome back - see what's new"));
		// the app message and the icon were read by the client as their types
		Map<Integer, Intent> byType = new HashMap<Integer, Intent>();
		// Collects PUSHMSG broadcasts by cMsgType; a later broadcast of the same type replaces an
		// earlier one.
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if ("com.tencent.QQBrowser.action.PUSHMSG".equals(i.getAction())) {
				byType.put(i.getIntExtra("cMsgType", 0), i);
			}
		}
		assertEquals("3 new", byType.get(2).getStringExtra("sIconText"));
		assertEquals("page=inbox", byType.get(2).getStringExtra("sParam4App"));
		// The icon message carries the whole icon file: the byte array is as long as the file.
		assertEquals(new File(DATA, "icon42.png").length(), byType.get(3).getByteArrayExtra("vIcon").length);

		// the bookmarks page asks the channel for a heartbeat, which it sends while the device
		// reports a network up
		com.tencent.mtt.bookmark2.PageSupport.openFavorites();
		waitFor("no heartbeat", new Callable<Boolean>() {
			public Boolean call() {
				return server.events.contains("heartbeat");
			}
		});
	}

	/** The start page's card of the app id. */
	private static AppIconView card(int appId) {
		// Returns the card whose index equals the app id, or null if no card has it.
		for (Object o : StartPageView.getInstance().getItems()) {
			if (((AppIconView) o).getIndex() == appId) {
				return (AppIconView) o;
			}
		}
		return null;
	}

	@Test
	public void firstAppMessageOfAFreshInstallShowsOnItsCard() throws Exception {
		// two app messages for the first site card; the WUP stand-in lets no push of that app
		// through when asked (it is not among pushApps)
		File data = this.folder.newFolder("push");
		// Two type-2 messages for app 1001, whose badge texts are 5 new and 6 new.
		Files.write(new File(data, "push.txt").toPath(),
				"2|1001|5 new|page=inbox|inbox:5\n2|1001|6 new|page=inbox|inbox:6\n".getBytes(StandardCharsets.UTF_8));
		// the card's badge as each app message has been handed to the start page
		final List<String> badges = new ArrayList<String>();
		startWithPushChannel(data, new PushCallback() {
			public void onPushMessages(PushManager pm, ArrayList message) {
			}

			public void onChannelChanged(PushHeader header) {
				// Channel type 2 marks app messages; the card's label is recorded at the moment
				// each one is handed on.
				if (header.channelType == 2) {
					badges.add(card(1001).getLabelText());
				}
			}
		});
		waitFor("app messages not handed on", new Callable<Boolean>() {
			public Boolean call() {
				return badges.size() >= 2;
			}
		});
		// Only the first badge is checked: the card shows the first message's text when that
		// message is handed on.
		assertEquals("5 new", badges.get(0));
	}
}
