/*
 * Checks that the player plugin prompt from PlayerController shows the description of the item it
 * was given. It also checks that a second prompt, opened after the first was closed with Back,
 * shows its own item's text and not the first one's. shownText runs the looper, takes the newest
 * dialog and reads its message row's text by reflection.
 */
package com.tencent.mtt.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.settings.SettingsSupport;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.qbx.LaunchSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The prompt that offers a player plugin's download or update.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerControllerTest {

	/**
	 * Only mDescription is set, because that is the text the prompt's message row must show.
	 */
	private static PlayerSupportItem item(String description) {
		PlayerSupportItem item = new PlayerSupportItem();
		item.mDescription = description;
		return item;
	}

	/** The prompt shown, and the text of its message row. */
	private static String shownText() throws Exception {
		// Runs the looper for 300 ms first, so the dialog that showDownloadConfirmDialog posted is
		// created and showing.
		LaunchSupport.runLooper(300);
		ActionDialog dialog = (ActionDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The message row is the scroll container's first child, and that row's first child holds
		// the text field read here.
		UiComponent row = (UiComponent) dialog.scrollContainer.getChildren().get(0);
		return (String) SettingsSupport.field(row.getChildren().get(0), "text");
	}

	@Test
	public void secondUpdatePromptShowsItsOwnPlugin() throws Exception {
		LaunchSupport.startToMain();
		PlayerController controller = AppEngine.getInstance().getPluginEngine().getPlayerController();

		controller.showDownloadConfirmDialog(true, item("Video player 2.0"), "video/x-flv", null, null);
		assertEquals("Video player 2.0", shownText());
		ActionDialog first = (ActionDialog) ShadowDialog.getLatestDialog();
		// Back closes the first prompt before the second call, and the next line asserts that it
		// closed.
		first.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(first.isShowing());

		controller.showDownloadConfirmDialog(true, item("Music player 3.1"), "audio/x-mpeg", null, null);
		assertEquals("Music player 3.1", shownText());
	}
}
