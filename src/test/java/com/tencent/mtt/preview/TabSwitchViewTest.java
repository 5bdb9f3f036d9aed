/*
 * Drives the tab switcher with touch and key events: it opens the switcher through the toolbar's
 * spinner control, taps a tab's thumbnail, taps the new-tab control, and presses Back. Private
 * fields of the app's controls are read by reflection through field. A tap is placed by adding the
 * host view's window location to the control's absolute offset. After each event the main looper
 * runs for a fixed span, so posted work and animations end before the asserts.
 */
package com.tencent.mtt.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.mtt.controller.PageManager;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.home.TransitionDialog;
import com.tencent.mtt.m.pageflip.PageItem;
import com.tencent.mtt.suggest.AddressInput;
import com.tencent.mtt.tab.HostController;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.view.dialog2.MainMenuTest;
import com.tencent.qbx.LaunchSupport;
import com.tencent.qbx.MainActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The tab switcher as the toolbar's windows button opens it: a finger tap on a tab's thumbnail
 * shows that tab and closes nothing; its new-tab control shows its whole label and a finger on its
 * words opens a tab with the start page.
 */
@RunWith(RobolectricTestRunner.class)
public class TabSwitchViewTest {

	/**
	 * Walks from the runtime class up through each superclass, so a field declared in a parent is
	 * found. The first match wins, so a subclass field hides a parent field with the same name.
	 * NoSuchFieldException is thrown only after the chain ends at null above Object.
	 */
	static Object field(Object owner, String name) throws Exception {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	private static TabSwitchDialog openSwitcher() throws Exception {
		// The toolbar's spinner field is tapped in the activity's window. This is the windows
		// button that opens the switcher.
		MainMenuTest.tap(AppEngine.getInstance().getActivity().getWindow().getDecorView(),
				(UiComponent) field(AppEngine.getInstance().getToolBar(), "spinner"));
		// 500 ms of looper time lets the switcher show before its singleton is read and asserted.
		LaunchSupport.runLooper(500);
		TabSwitchDialog dialog = TabSwitchDialog.getInstance();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/** A finger tap at the middle of the control, through the dialog's window. */
	private static void tap(Dialog dialog, UiComponent control) {
		tap(dialog, control, control.getWidth() / 2);
	}

	/** A finger tap dx right of the control's left edge, at half its height. */
	private static void tap(Dialog dialog, UiComponent control, int dx) {
		int[] host = new int[2];
		((View) control.getControlHost()).getLocationInWindow(host);
		// The window x is the host's left edge plus the control's offset inside the host plus dx.
		// For example, a host at 0, a control at 40 and dx 30 give 70.
		float x = host[0] + control.getAbsoluteX() + dx;
		float y = host[1] + control.getAbsoluteY() + control.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		dialog.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Down and up share the down time t and are 100 ms apart, so they form one short gesture
		// rather than a long press.
		LaunchSupport.runLooper(100);
		dialog.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
		// 1500 ms after the up lets the switch or close animation finish before the caller
		// asserts.
		LaunchSupport.runLooper(1500);
	}

	@After
	public void tearDown() {
		AddressInput.closeIfOpen();
	}

	@Test
	public void thumbnailTapShowsItsTab() throws Exception {
		ActivityController<MainActivity> main = LaunchSupport.startToMain();
		PageManager pages = AppEngine.getInstance().getPageManager();
		HostController home = pages.getPageView().getCurrentTab();
		LaunchSupport.deliverUrl(main, "http://127.0.0.1/switch-second.html");
		// The count is taken after the second address is delivered, so open includes the new tab.
		// The thumbnail tap must leave this count unchanged.
		int open = pages.getPageList().size();
		assertTrue(open >= 2);

		TabSwitchDialog dialog = openSwitcher();
		List<?> items = (List<?>) field(dialog.mContentView, "mItems");
		// The item list is taken to follow the page list's order, so the home tab's index in the
		// page list picks its item.
		PageItem first = (PageItem) items.get(pages.getPageList().indexOf(home));
		tap(dialog, (UiComponent) field(first, "contentView"));

		assertEquals(open, pages.getPageList().size());
		assertEquals(home, pages.getPageView().getCurrentTab());
	}

	/** The job: the new-tab control adds one tab with the start page in front, and the screen settles and takes taps. */
	@Test
	public void newTabControlOpensOneTabAndTheScreenSettles() throws Exception {
		LaunchSupport.startToMain();
		PageManager pages = AppEngine.getInstance().getPageManager();
		// A copy is kept because the live page list grows. contains on the copy then proves the
		// current tab is a new one.
		List<Object> before = new ArrayList<Object>(pages.getPageList());

		TabSwitchDialog dialog = openSwitcher();
		UiComponent control = (UiComponent) field(dialog.mContentView, "mToolbar");
		assertEquals("New tab", field(control, "displayText"));
		// a finger on the label's last letters, right of the icon
		tap(dialog, control, ((TextControl) control).getContentWidth() - 4);
		// Another 3000 ms lets the start page load and the transition end before counting.
		LaunchSupport.runLooper(3000);

		assertEquals(before.size() + 1, pages.getPageList().size());
		HostController added = pages.getPageView().getCurrentTab();
		assertFalse(before.contains(added));
		assertEquals("qb://home", added.getBrowserCore().getUrl());
		// Every dialog shown during the test is checked, not just the latest one, so a transition
		// dialog left open anywhere fails the test.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertFalse("a transition is still showing", shown instanceof TransitionDialog && shown.isShowing());
		}
		// Opening the address input shows that the main window still takes taps once the
		// transition is over.
		assertTrue(AddressInput.open().isShowing());
	}

	/** The job: Back right after the switcher opens closes it, and the app goes on running. */
	@Test
	public void backRightAfterOpeningClosesTheSwitcher() throws Exception {
		LaunchSupport.startToMain();
		// This tap is written out here because only 100 ms run after the up, not openSwitcher's
		// 500 ms. Back therefore arrives while the switcher may still be opening.
		UiComponent spinner = (UiComponent) field(AppEngine.getInstance().getToolBar(), "spinner");
		View window = AppEngine.getInstance().getActivity().getWindow().getDecorView();
		int[] host = new int[2];
		((View) spinner.getControlHost()).getLocationInWindow(host);
		float x = host[0] + spinner.getAbsoluteX() + spinner.getWidth() / 2;
		float y = host[1] + spinner.getAbsoluteY() + spinner.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		LaunchSupport.runLooper(100);
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
		LaunchSupport.runLooper(100);
		TabSwitchDialog dialog = TabSwitchDialog.getInstance();
		assertTrue(dialog.isShowing());

		// Back down and up go straight to the dialog. The 1500 ms that follow let its closing
		// finish.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		LaunchSupport.runLooper(1500);

		assertFalse(dialog.isShowing());
	}
}
