/*
 * Types addresses into the address input and checks how the history manager keeps them, as typed
 * entries and among recent visits. It then clears history from the settings page's clear-data
 * dialog and confirms that the favourites page's history list is empty. One HistoryManager
 * instance is read once and queried throughout. Native graphics mode gives the controls real
 * drawing.
 */
package com.tencent.mtt.bookmark2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import com.tencent.mtt.dialog.download.DualTextItem;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.history.HistoryItem;
import com.tencent.mtt.engine.history.HistoryManager;
import com.tencent.mtt.engine.settings.SettingsPage;
import com.tencent.mtt.engine.settings.SettingsSupport;
import com.tencent.mtt.ui.controls.CheckBoxControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.suggest.AddressInput;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.qbx.LaunchSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Addresses typed in the address input are kept: a search engine's among the typed entries, a
 * visited page among the most-visited; the settings page's clear-data dialog then empties page 103's history.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryKeptAndClearedTest {

	@Test
	public void visitedAndTypedEntriesAreKeptAndHistoryIsClearedFromSettings() throws Exception {
		LaunchSupport.startToMain();
		// The manager is taken once from the engine and queried after each step below.
		HistoryManager history = AppEngine.getInstance().getHistoryManager();

		// addresses typed in the address input (102)
		typeAndGo("www.google.com/search?q=holiday");
		// Only one address has been typed so far, so index 0 of the input history is that entry.
		HistoryItem typed = (HistoryItem) history.getInputHistoryList().get(0);
		assertEquals("www.google.com/search?q=holiday", typed.getUrl());
		typeAndGo("http://127.0.0.1/often.html");
		// The page load is reported after the Go, so the visit counts toward the recent list as
		// well as the typed list.
		PageSupport.load("http://127.0.0.1/often.html", "Often page");
		// The assertion checks only the host, and on failure it reports the URL found.
		HistoryItem mostVisited = (HistoryItem) history.getRecent(6).get(0);
		assertTrue(mostVisited.getUrl(), mostVisited.getUrl().contains("127.0.0.1"));

		// The visit history must hold entries before clearing, or the empty list at the end would
		// prove nothing.
		assertFalse(history.getHistoryList().isEmpty());

		// settings (108, the main menu's settings item 400): the privacy row's clear-data dialog with
		// its history box ticked, then its clear button
		SettingsPage settings = SettingsSupport.openSettings();
		SettingsSupport.tapRow(settings, "Clear data");
		ActionDialog clear = (ActionDialog) ShadowDialog.getLatestDialog();
		// The history box is held by the dialog's click listener, not by the dialog itself.
		CheckBoxControl historyBox = (CheckBoxControl) PageSupport.field(PageSupport.field(clear, "clickListener"), "historyOption");
		// A tap toggles the box, so it is tapped only when unchecked, which leaves it ticked
		// either way.
		if (!historyBox.isChecked()) {
			PageSupport.tap(clear, historyBox);
		}
		PageSupport.tap(clear, clear.leftMessageView);
		// Waits at most 100 × 50 ms = 5 s of real time and stops as soon as the history list is
		// empty; the looper is not run during the wait.
		for (int i = 0; i < 100 && !history.getHistoryList().isEmpty(); i++) {
			Thread.sleep(50);
		}
		// A back press closes settings before the favourites page is opened from the main menu.
		settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		PageSupport.settle(500);

		BookmarkDialog favorites = PageSupport.openFavorites();
		DualTextItem tabs = (DualTextItem) PageSupport.field(favorites, "tabBar");
		PageSupport.tap(favorites, tabs.getChildAt(1));
		PageSupport.settle(500);
		// An empty list control shows that the clear reached page 103's history tab.
		assertEquals(0, ((UiComponent) PageSupport.field(favorites, "historyList")).getChildCount());
	}

	/** A tap on the address bar opens the address input (102); the text typed is sent with the keyboard's Go. */
	private static void typeAndGo(String text) {
		// AddressInput.open returns the input, type fills it and returns the editor, and the Go
		// action submits the text.
		AddressInput.type(AddressInput.open(), text).performEditorAction(EditorInfo.IME_ACTION_GO);
		// Two seconds of frames let the submitted address be handled before the caller checks
		// history.
		AddressInput.frames(2000);
	}
}
