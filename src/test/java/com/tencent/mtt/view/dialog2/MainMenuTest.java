package com.tencent.mtt.view.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.tencent.mtt.controller.PageManager;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.qbx.LaunchSupport;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The main menu of the running program: on a web page the toolbar's menu button opens it, and its
 * settings item (400) opens the settings page (108).
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	@Test
	public void menuButtonOpensTheMenuAndItsSettingsItemOpensSettings() throws Exception {
		LaunchSupport.deliverUrl(LaunchSupport.startToMain(), "http://127.0.0.1/menu.html");
		((ClickableControl) field(AppEngine.getInstance().getToolBar(), "menuButton")).notifyClick();
		LaunchSupport.runLooper(500);
		MenuDialog menu = MenuDialog.getInstance();
		assertTrue(menu.isShowing());

		((ClickableControl) field(menu, "pluginGroupItem")).notifyClick();
		LaunchSupport.runLooper(1000);

		PageManager pages = AppEngine.getInstance().getPageManager();
		assertEquals(108, pages.getTopPageId());
		assertTrue(((Dialog) pages.getDialogById(108)).isShowing());
	}
}
