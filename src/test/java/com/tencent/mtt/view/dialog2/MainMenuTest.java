package com.tencent.mtt.view.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.tencent.mtt.controller.PageManager;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.bookmark.Bookmark;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.qbx.LaunchSupport;
import com.tencent.smtt.export.adapter.ServedPages;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The main menu of the running program: on a web page the toolbar's menu button opens it, and its
 * settings item (400) opens the settings page (108), its "Add bookmark" item keeps the page.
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

	/** "Add bookmark" (101) on a loaded page keeps the page in the bookmarks' root folder. */
	@Test
	public void addBookmarkItemKeepsThePageInTheRootFolder() throws Exception {
		ServedPages served = new ServedPages();
		try {
			String url = served.add("/keep.html", "Kept page", "k");
			LaunchSupport.deliverUrl(LaunchSupport.startToMain(), url);
			ServedPages.finishLoad(ServedPages.currentWebView());
			((ClickableControl) field(AppEngine.getInstance().getToolBar(), "menuButton")).notifyClick();
			LaunchSupport.runLooper(500);
			ClickableControl item = (ClickableControl) field(MenuDialog.getInstance(), "downloadItem");
			assertEquals(101, item.actionId);

			item.notifyClick();
			LaunchSupport.runLooper(500);

			Bookmark kept = AppEngine.getInstance().getBookmarkManager().findBookmarkByUrl(url);
			assertEquals(819087957, kept.getParentUuid());
		} finally {
			served.stop();
		}
	}
}
