/*
 * Runs the WUP client through the program's own start and checks it against a local WupServer.
 * setUp starts the server and commits its address into the client's settings file before any test
 * launches the engine, so requests go to 127.0.0.1. tearDown stops the server and uses reflection
 * to null the push channel manager's singleton and the engine manager's held settings. waitFor
 * polls a condition while advancing the main looper, so background work and delayed tasks get to
 * finish. The tests cover the startup config request and its applied reply, the QUA and GUID
 * headers, the stat report on the first exit, and a reply whose return code is not zero.
 */
package com.tencent.mtt.engine.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import MTT.ConfInfo;
import MTT.ConfRsp;
import MTT.PageConfigRsp;

import android.content.Context;

import com.qq.jce.wup.UniPacket;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.PushChannelManager;
import com.tencent.mtt.server.WupServer;
import com.tencent.qbx.LaunchSupport;
import com.tencent.qbx.MainActivity;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The WUP client as the program's start runs it (LaunchSupport.startToMain), against the stand-in
 * server on 127.0.0.1 that the "server" setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public class WupManagerTest {
	/**
	 * A new one for each test; its requests, lastQua, lastGuid and behaviors fields record what
	 * the client sent.
	 */
	private WupServer server;
	private Context context;

	@Before
	public void setUp() throws Exception {
		// The port it actually listens on is read back with getPort, so the URL written below
		// matches it.
		this.server = new WupServer(0, new File("stubs/com/tencent/mtt/server/data"));
		this.server.start();
		this.context = RuntimeEnvironment.getApplication();
		// Committed synchronously before startToMain, because the client reads SETTING_SERVER from
		// this file when it starts.
		this.context.getSharedPreferences(WupManager.SETTINGS_FILE, 0).edit()
				.putString(WupManager.SETTING_SERVER, "http://127.0.0.1:" + this.server.getPort()).commit();
	}

	@After
	public void tearDown() throws Exception {
		this.server.stop();
		// an exit ends the process, and with it the push channel's manager (which let its
		// service connection go)
		java.lang.reflect.Field instance = PushChannelManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		java.lang.reflect.Field held = EngineManager.class.getDeclaredField("settings");
		held.setAccessible(true);
		held.set(EngineManager.getInstance(), null);
	}

	/**
	 * Checks the condition first and then every 50 ms for up to 30 seconds, failing with "timed
	 * out" after that. A condition that is already true returns at once, without idling the
	 * looper.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
			// the program's clock runs on: delayed tasks of its background loopers come due
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * Returns whatever WupManager the engine manager holds once startToMain has run.
	 */
	private WupManager startEngine() {
		LaunchSupport.startToMain();
		return EngineManager.getInstance().getWupManager();
	}

	@Test
	public void startupSendsConfigRequestAndAppliesReply() throws Exception {
		final WupManager wup = startEngine();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The stored version becoming 7 is taken as the sign that the config reply arrived
				// and was applied.
				return wup.getPrefs().getVersion() == 7;
			}
		});
		assertTrue(this.server.requests.contains("config.getConfig"));
		assertEquals(1, wup.getPrefs().getMode());
		assertTrue(wup.getPrefs().getBlackDomainList().contains("ads.example.com"));
		assertTrue(wup.isAllowedHost(new URL("http://www.example.com/")));
		assertTrue(wup.isStatReportEnabled());
	}

	@Test
	public void requestsCarryQuaAndGuidHeaders() throws Exception {
		final WupManager wup = startEngine();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A 32-character getLanguage() value and no load in progress mean startup's own
				// traffic has settled.
				return wup.getLanguage().length() == 32 && !wup.isLoading();
			}
		});
		// The count is taken after startup has settled, so the wait below can only end on the
		// request that requestConfig sends.
		final int sent = this.server.requests.size();
		wup.requestConfig();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.requests.size() > sent;
			}
		});
		// The QUA header must equal getUserAgent() and contain PPVN=4.2.0. The GUID header must
		// equal getLanguage().
		assertEquals(wup.getUserAgent(), this.server.lastQua);
		assertTrue(this.server.lastQua.contains("PPVN=4.2.0"));
		assertEquals(wup.getLanguage(), this.server.lastGuid);
	}

	@Test
	public void behaviourCountsGoUpWithTheTotalsOnTheFirstExit() throws Exception {
		// The ActivityController is kept so the test can drive the activity through to its exit.
		ActivityController<MainActivity> main = LaunchSupport.startToMain();
		final WupManager wup = EngineManager.getInstance().getWupManager();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return wup.getLanguage().length() == 32 && !wup.isLoading();
			}
		});
		// the start counted itself (10002, on resume)
		assertTrue(EngineManager.getInstance().getStatCollector().getStatData().userBehaviorPvs.containsKey("10002"));

		// Pausing, stopping and destroying the activity is the exit that must send
		// stat.reportTotal along with the behaviour counts.
		main.pause().stop().destroy();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.requests.contains("stat.reportTotal") && !server.behaviors.isEmpty();
			}
		});
		assertTrue(this.server.behaviors.toString(), this.server.behaviors.toString().contains("10002="));
		// Once the report has gone out, the collector must drop the count it sent.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !EngineManager.getInstance().getStatCollector().getStatData().userBehaviorPvs.containsKey("10002");
			}
		});
	}

	@Test
	public void replyWithNonZeroReturnCodeIsNotApplied() {
		// the engine's context is the main activity (AppEngine.getActivity)
		AppEngine.getInstance().setContext(Robolectric.buildActivity(MainActivity.class).get());
		// Built directly, not through startEngine, so no request goes out and only the reply
		// handling of handleUpdate is exercised.
		WupManager wup = new WupManager(this.context);
		ConfInfo mode = new ConfInfo();
		mode.key = "mode";
		mode.value = "3";
		PageConfigRsp rsp = new PageConfigRsp();
		rsp.setConfRsp(new ConfRsp());
		rsp.confRsp.confInfos = new ArrayList();
		rsp.confRsp.confInfos.add(mode);
		UniPacket reply = new UniPacket();
		// Return code 1, which is not zero, sits beside an rsp that would set the mode to 3.
		reply.put("", 1);
		reply.put("rsp", rsp);

		wup.handleUpdate(true, reply.encode());

		// Mode stays at 0 instead of becoming 3, and replyOf returns null for the same bytes.
		assertEquals(0, wup.getPrefs().getMode());
		assertNull(WupManager.replyOf(reply.encode(), "rsp"));
	}
}
