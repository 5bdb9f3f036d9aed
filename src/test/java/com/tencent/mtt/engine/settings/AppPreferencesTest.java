/*
 * Checks that storing read mode as true through one preferences object makes a newly built object
 * on the same context report text page mode as false.
 */
package com.tencent.mtt.engine.settings;

import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.tencent.mtt.engine.AppEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Rules of the stored preferences that the settings page shows (the page job itself: SettingsPageTest).
 */
@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

	@Test
	public void textPageSwitchShowsTheOppositeOfTheStoredReadMode() {
		Context context = RuntimeEnvironment.getApplication();
		// The engine is given the context before any preferences object is built.
		AppEngine.getInstance().setContext(context);
		AppPreferences prefs = new AppPreferences(context);
		prefs.setReadMode(true);
		// A fresh instance is used so the check does not rest on fields of the object that wrote
		// the value.
		assertFalse(new AppPreferences(context).isTextPageMode());
	}
}
