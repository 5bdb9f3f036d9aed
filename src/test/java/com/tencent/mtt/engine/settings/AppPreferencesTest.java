package com.tencent.mtt.engine.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.mtt.engine.AppEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Options chosen on the settings page are written to the per-user preferences and are what a new
 * AppPreferences (a restarted activity) reads.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

	@Test
	public void optionsChosenOnThePageAreReadBackAfterRestart() {
		Context context = RuntimeEnvironment.getApplication();
		AppEngine.getInstance().setContext(context);

		AppPreferences page = new AppPreferences(context);
		assertTrue(page.isAutoPlay());
		page.setAutoPlay(false);
		page.setFontSize(3);
		page.setLanguageOverride(true);

		AppPreferences restarted = new AppPreferences(context);
		assertFalse(restarted.isAutoPlay());
		assertEquals(3, restarted.getFontSize());
		assertTrue(restarted.isLanguageOverride());
	}

	@Test
	public void textPageSwitchShowsTheOppositeOfTheStoredReadMode() {
		Context context = RuntimeEnvironment.getApplication();
		AppEngine.getInstance().setContext(context);
		AppPreferences prefs = new AppPreferences(context);
		prefs.setReadMode(true);
		assertFalse(new AppPreferences(context).isTextPageMode());
	}
}
