/*
 * Helpers shared by the bookmark tests. They start the program and report page loads by calling
 * the web view's clients directly, and they open menus and pages with real key and touch events.
 * Controls are found by reading private fields through the class hierarchy or by searching the
 * control tree for an action id. Every input step ends with settle, so animations and posted tasks
 * have run before the caller inspects controls.
 */
package com.tencent.mtt.bookmark2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.view.dialog2.ListPanelView;
import com.tencent.mtt.view.dialog2.MainMenuTest;
import com.tencent.mtt.view.dialog2.MenuDialog;
import com.tencent.mtt.view.dialog2.WebViewMenuDialog;
import com.tencent.qbx.LaunchSupport;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWebView;

/**
 * The pages' scroll animations (ui/view/ScrollController) repost themselves with no delay and read
 * the clock each frame: on a device time passes between two frames, while the test looper's clock
 * stands still as long as due messages remain. settle() lets 10 ms pass after each frame's tasks,
 * and draws the showing dialogs each 10 ms: their controls' animations (a folder's list sliding
 * in) step only when drawn.
 */
public final class PageSupport {
	private PageSupport() {
	}

	public static void settle(int millis) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// The loop runs millis / 10 rounds, rounding up: settle(500) gives 50 rounds, and
		// settle(15) gives 2 rounds, so 20 ms pass.
		for (int t = 0; t < millis; t += 10) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(10));
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				// Only dialogs still showing are drawn; the shown-dialogs list can also hold
				// dialogs that have been dismissed.
				if (dialog.isShowing()) {
					LaunchSupport.drawToBitmap(dialog.getWindow().getDecorView());
				}
			}
			// At most 200 tasks run per round, so a task that reposts itself with no delay cannot
			// hold the loop; the rest run after the clock's next step.
			for (int n = 0; n < 200 && !looper.isIdle(); n++) {
				looper.runOneTask();
			}
		}
	}

	/** Starts the program and loads url in its tab, as the web view reports a page with that title. */
	static TabPageView startAndVisit(String url, String title) {
		LaunchSupport.deliverUrl(LaunchSupport.startToMain(), url);
		return load(url, title);
	}

	/** The current tab's web view reports url loaded with that title. */
	static TabPageView load(String url, String title) {
		TabPageView page = (TabPageView) AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore();
		WebView platform = (WebView) page.getWebView().getWebViewInstance();
		ShadowWebView shadow = shadowOf(platform);
		// The callbacks go to the clients the program set on the web view, in a page's order:
		// started, then title, then finished.
		shadow.getWebViewClient().onPageStarted(platform, url, null);
		shadow.getWebChromeClient().onReceivedTitle(platform, title);
		shadow.getWebViewClient().onPageFinished(platform, url);
		// Settling lets the history and title updates posted by these callbacks run.
		settle(500);
		return page;
	}

	/** A finger on the main menu's bookmarks item (100) opens page 103. */
	public static BookmarkDialog openFavorites() throws Exception {
		// The main menu control held in the field "titleItem" is the one tapped to open page 103.
		tapMenuItem("titleItem");
		// Page 103 is looked up by id only after the tap has settled.
		return (BookmarkDialog) AppEngine.getInstance().getPageManager().getDialogById(103);
	}

	/** The device's menu key opens the main menu, a finger taps its item kept in that field. */
	static void tapMenuItem(String name) throws Exception {
		Activity activity = AppEngine.getInstance().getActivity();
		// A full menu-key press (down and up) opens the main menu before its items can be reached.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		settle(500);
		// The menu is the shared instance returned by getInstance, and the item is read from it by
		// field name.
		MenuDialog menu = MenuDialog.getInstance();
		MainMenuTest.tap(menu.getWindow().getDecorView(), (UiComponent) field(menu, name));
		settle(500);
	}

	/** A finger on the address bar's star, then on the item of the star's menu with that action id. */
	static void tapStarMenuItem(TabPageView page, int actionId) throws Exception {
		MainMenuTest.tap(AppEngine.getInstance().getActivity().getWindow().getDecorView(),
				(UiComponent) field(page.getAddressBar().getController(), "bookmarkIcon"));
		// The star's menu is taken as the last dialog shown.
		WebViewMenuDialog menu = (WebViewMenuDialog) ShadowDialog.getLatestDialog();
		for (Object item : ((ListPanelView) field(menu, "container")).getItems()) {
			// Every item with that action id is tapped; with no match nothing is tapped and no
			// error is raised.
			if (((ClickableControl) item).actionId == actionId) {
				tap(menu, (UiComponent) item);
			}
		}
	}

	/** A finger down and up at the middle of a control of the dialog. */
	public static void tap(Dialog dialog, UiComponent control) {
		// The finger is held for 100 ms, short of the 1000 ms that longPress uses.
		press(dialog, control, 100);
	}

	/** A finger held on a control of the dialog for a second. */
	public static void longPress(Dialog dialog, UiComponent control) {
		press(dialog, control, 1000);
	}

	private static void press(Dialog dialog, UiComponent control, int millis) {
		int[] host = new int[2];
		((View) control.getControlHost()).getLocationInWindow(host);
		// Window coordinates are the host view's location plus the control's absolute position,
		// plus half its size with integer division: a width of 101 adds 50.
		float x = host[0] + control.getAbsoluteX() + control.getWidth() / 2;
		float y = host[1] + control.getAbsoluteY() + control.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		// The event uses the uptime clock that settle advances, so the up event below matches the
		// time that really passed.
		dialog.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		settle(millis);
		// The up event is stamped t + millis, the same time settle has moved the clock to.
		dialog.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, x, y, 0));
		// A further 500 ms lets the release's effects finish, such as a dialog opening or a list
		// sliding in.
		settle(500);
	}

	static Object field(Object owner, String name) throws Exception {
		// Walks up the class chain, so a private field declared on a superclass is found as well.
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		// Reached only when no class in the chain declares the field.
		throw new NoSuchFieldException(name);
	}

	/** The first control with that action id in the tree under parent. */
	public static ClickableControl itemWithAction(UiComponent parent, int actionId) {
		// Each child is checked before its subtree is searched, so a match near the top wins over
		// a deeper one.
		for (Object child : parent.getChildren()) {
			if (child instanceof ClickableControl && ((ClickableControl) child).actionId == actionId) {
				return (ClickableControl) child;
			}
			// Children whose child list is null are not searched further.
			if (child instanceof UiComponent && ((UiComponent) child).getChildren() != null) {
				ClickableControl found = itemWithAction((UiComponent) child, actionId);
				if (found != null) {
					return found;
				}
			}
		}
		// Null means no control in the tree carries the action id.
		return null;
	}
}
