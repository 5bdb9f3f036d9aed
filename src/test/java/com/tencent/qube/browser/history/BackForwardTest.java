/*
 * Runs pages from ServedPages through one tab. Addresses are typed into the address input, and
 * finishLoad or finishStep completes each load or step in the platform web view. The device back
 * key then steps back and toolbar button 101 steps forward, and each step checks the web view's
 * URL, the address bar text and whether button 101 is enabled. A second test closes the only tab
 * with button 105 and expects a start page tab in its place.
 */
package com.tencent.qube.browser.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;

import com.tencent.mtt.controller.PageManager;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.suggest.AddressInput;
import com.tencent.mtt.toolbar.ToolBar;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.view.dialog2.MainMenuTest;
import com.tencent.mtt.view.dialog2.MenuDialog;
import com.tencent.qbx.LaunchSupport;
import com.tencent.qbx.MainActivity;
import com.tencent.smtt.export.adapter.ServedPages;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The tab's back/forward history: as pages finish loading in the web view, the back key steps the
 * web view back, the toolbar's forward button follows its history and steps it forward; Close on
 * the last tab leaves a start page tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackForwardTest {

	/**
	 * Each test must assign it first, because stop calls pages.stop after every test.
	 */
	private ServedPages pages;

	@After
	public void stop() {
		pages.stop();
	}

	/**
	 * Returns the first toolbar item with this actionId; every item is cast to ClickableControl,
	 * and a missing id fails the test with an AssertionError naming it.
	 */
	private ClickableControl button(int actionId) {
		ToolBar toolbar = AppEngine.getInstance().getPageManager().getPageView().getToolbar();
		for (Object item : toolbar.getItems()) {
			if (((ClickableControl) item).actionId == actionId) {
				return (ClickableControl) item;
			}
		}
		throw new AssertionError("no toolbar button " + actionId);
	}

	/** A tap on the address bar opens the address input; the address typed is sent with the keyboard's Go. */
	private static void typeAndGo(String url) {
		// open returns the input, type enters the URL, and performEditorAction sends IME_ACTION_GO
		// as the keyboard's Go key would.
		AddressInput.type(AddressInput.open(), url).performEditorAction(EditorInfo.IME_ACTION_GO);
		AddressInput.frames(1000);
	}

	/** The text the current tab's address bar shows. */
	private static String shownAddress() throws Exception {
		TabPageView page = (TabPageView) AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore();
		Object bar = page.getToolbar().getController();
		// getDeclaredField looks only at the controller's own class, so urlText must be declared
		// there and not in a superclass.
		Field text = bar.getClass().getDeclaredField("urlText");
		text.setAccessible(true);
		return ((TextControl) text.get(bar)).getText().toString();
	}

	@Test
	public void toolbarStepsThroughTheVisitedPages() throws Exception {
		pages = new ServedPages();
		String a = pages.add("/a.html", "Page A", "a");
		String b = pages.add("/b.html", "Page B", "b");
		// Both pages are typed into the address input (a tab opened by another app steps back to
		// that app instead).
		ActivityController<MainActivity> main = LaunchSupport.startToMain();
		typeAndGo(a);
		// The same web view serves both loads, so it is taken once, after the first address is
		// sent.
		WebView platform = ServedPages.currentWebView();
		ServedPages.finishLoad(platform);
		typeAndGo(b);
		ServedPages.finishLoad(platform);
		// At b with nothing ahead, button 101 is disabled.
		assertFalse(button(101).isClickableEnabled());

		// the device's back key (a loaded page's toolbar back button closes the tab)
		main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		LaunchSupport.runLooper(300);
		// The back step finishes only when finishStep reports it, so the URL checks follow it.
		ServedPages.finishStep(platform);
		assertEquals(a, platform.getUrl());
		assertEquals(a, shownAddress());
		// Now b lies ahead, so button 101 becomes enabled.
		assertTrue(button(101).isClickableEnabled());

		// The button is tapped through the decor view, as a finger would be, not through
		// notifyClick.
		MainMenuTest.tap(main.get().getWindow().getDecorView(), button(101));
		ServedPages.finishStep(platform);
		assertEquals(b, platform.getUrl());
		assertEquals(b, shownAddress());
		assertFalse(button(101).isClickableEnabled());
	}

	/** Close (105) on the only tab, a loaded page: a start page tab takes its place and the toolbar takes the next finger. */
	@Test
	public void closeOnTheLastTabLeavesAStartPageTab() throws Exception {
		pages = new ServedPages();
		ActivityController<MainActivity> main = LaunchSupport.startToMain();
		typeAndGo(pages.add("/a.html", "Page A", "a"));
		ServedPages.finishLoad(ServedPages.currentWebView());
		PageManager manager = AppEngine.getInstance().getPageManager();
		assertEquals(1, manager.getPageList().size());

		View screen = main.get().getWindow().getDecorView();
		MainMenuTest.tap(screen, button(105));
		// The count stays 1: the closed tab is replaced, not just removed.
		assertEquals(1, manager.getPageList().size());
		assertTrue(manager.getPageView().getCurrentTab().getBrowserCore().getUrl().startsWith("qb://home"));
		// Button 104 opening the menu shows that the toolbar still handles touches after the
		// replacement.
		MainMenuTest.tap(screen, button(104));
		assertTrue(MenuDialog.getInstance().isShowing());
	}
}
