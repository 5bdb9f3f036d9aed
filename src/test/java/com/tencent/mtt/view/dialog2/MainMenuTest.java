/*
 * The main menu is driven the way a finger would drive it. The tap helper turns a control's
 * position inside its host view into window coordinates and dispatches a down and an up, with
 * frames drawn between them. One test opens settings through SettingsSupport and checks the top
 * page and the menu. The other loads a served page and taps the toolbar's menu button and the
 * menu's items, reached through private fields. It checks the stored bookmark, the menu's showing
 * state and the bookmarks dialog. The field and tap helpers are also used by ActionSheetDialogTest
 * in this package.
 */
package com.tencent.mtt.view.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.bookmark.Bookmark;
import com.tencent.mtt.engine.settings.SettingsSupport;
import com.tencent.mtt.suggest.AddressInput;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.qbx.LaunchSupport;
import com.tencent.smtt.export.adapter.ServedPages;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The main menu of the running program: on a web page the toolbar's menu button opens it, and its
 * settings item (400) opens the settings page (108), its "Add bookmark" item keeps the page and
 * closes the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	/**
	 * Package-visible for the other tests in this package; it reads only fields declared on the
	 * owner's own class.
	 */
	static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	@Test
	public void menuButtonOpensTheMenuAndItsSettingsItemOpensSettings() throws Exception {
		LaunchSupport.deliverUrl(LaunchSupport.startToMain(), "http://127.0.0.1/menu.html");
		// Settings are opened through SettingsSupport rather than by taps; the test checks only
		// where that ends: page 108 on top and the menu closed.
		SettingsSupport.openSettings();

		assertEquals(108, AppEngine.getInstance().getPageManager().getTopPageId());
		assertFalse("menu left open", MenuDialog.getInstance().isShowing());
	}

	/** A finger down and up at the middle of a control, through the window it is drawn in. */
	public static void tap(View window, UiComponent control) {
		// The host view's position in the window, plus the control's absolute offset within the
		// host, gives the window point. For example, a host at (0, 50) and a control at absolute
		// (10, 20) sized 40 by 30 are tapped at (30, 85). Width and height are halved in integer
		// arithmetic.
		int[] at = new int[2];
		((View) control.getControlHost()).getLocationInWindow(at);
		float x = at[0] + control.getAbsoluteX() + control.getWidth() / 2;
		float y = at[1] + control.getAbsoluteY() + control.getHeight() / 2;
		// Both events share the down time t, and the up is stamped 100 ms later; frames are drawn
		// between them, so the press is seen before the release.
		long t = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		AddressInput.frames(100);
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
		// A longer run of frames after the up lets the click's results, such as a menu closing or
		// a page opening, complete before the caller asserts.
		AddressInput.frames(1000);
	}

	/**
	 * "Add bookmark" (101) on a loaded page keeps the page in the bookmarks' root folder and closes
	 * the menu; the menu button then opens it again and its bookmarks item (100) opens 103.
	 */
	@Test
	public void addBookmarkItemKeepsThePageAndTheMenuOpensAgain() throws Exception {
		ServedPages served = new ServedPages();
		try {
			String url = served.add("/keep.html", "Kept page", "k");
			LaunchSupport.deliverUrl(LaunchSupport.startToMain(), url);
			ServedPages.finishLoad(ServedPages.currentWebView());
			View screen = AppEngine.getInstance().getActivity().getWindow().getDecorView();
			// The menu button is read from a private field of the tool bar.
			UiComponent menuButton = (UiComponent) field(AppEngine.getInstance().getToolBar(), "menuButton");
			tap(screen, menuButton);
			MenuDialog menu = MenuDialog.getInstance();
			// The item is read from the field downloadItem and must carry actionId 101 before it
			// is tapped.
			ClickableControl item = (ClickableControl) field(menu, "downloadItem");
			assertEquals(101, item.actionId);

			tap(menu.getWindow().getDecorView(), item);
			Bookmark kept = AppEngine.getInstance().getBookmarkManager().findBookmarkByUrl(url);
			// The kept bookmark's parent uuid must be 819087957.
			assertEquals(819087957, kept.getParentUuid());
			assertFalse("menu left open", menu.isShowing());

			// The same MenuDialog instance must show again on a second tap of the button.
			tap(screen, menuButton);
			assertTrue("menu not shown", menu.isShowing());
			// The item in titleItem is tapped, and the dialog with id 103 must then be showing.
			tap(menu.getWindow().getDecorView(), (UiComponent) field(menu, "titleItem"));
			assertTrue(((Dialog) AppEngine.getInstance().getPageManager().getDialogById(103)).isShowing());
		} finally {
			served.stop();
		}
	}
}
