package com.tencent.mtt.engine.urlrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.tencent.mtt.engine.AppEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * qb:// addresses as the engine hands them over (AppEngine.handleQbUrl → QbUrlRouter.routeQbUrl).
 */
@RunWith(RobolectricTestRunner.class)
public class QbUrlRouterTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Set before each test because the intents the router starts through the engine's context
		// are then recorded by the shadow of app.
		AppEngine.getInstance().setContext(app);
	}

	@Test
	public void networkSettingOpensTheWirelessSettings() {
		assertTrue(AppEngine.getInstance().handleQbUrl("qb://sys-network-setting"));

		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, started.getAction());
	}

	@Test
	public void unknownToolActionIsNotHandled() {
		assertFalse(QbUrlRouter.routeQbUrl("qb://plugin/nosuchtool"));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void appUrlWithoutActionIsNotHandled() {
		assertFalse(QbUrlRouter.routeQbUrl("qb://app"));
	}

	@Test
	public void blankUrlIsNotHandled() {
		assertFalse(QbUrlRouter.routeQbUrl(""));
	}
}
