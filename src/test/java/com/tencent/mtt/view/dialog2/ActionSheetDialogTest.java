package com.tencent.mtt.view.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.mtt.controller.PageManager;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.qbx.LaunchSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The long-press image sheet (page 127), opened and filled as the web client's showImageInfo does:
 * its "copy image link" button puts the image URL on the clipboard and closes the sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionSheetDialogTest {

	@Test
	public void copyImageLinkPutsTheUrlOnTheClipboardAndCloses() throws Exception {
		LaunchSupport.startToMain();
		PageManager pages = AppEngine.getInstance().getPageManager();
		ActionSheetDialog sheet = (ActionSheetDialog) pages.getPageOrDialog(127);
		sheet.buildContent("http://127.0.0.1/cat.png", null, "3");
		sheet.show();
		LaunchSupport.runLooper(300);
		assertTrue(sheet.isShowing());

		((ClickableControl) MainMenuTest.field(sheet, "copyLinkItem")).notifyClick();
		LaunchSupport.runLooper(300);

		assertEquals("http://127.0.0.1/cat.png", AppEngine.getInstance().getClipboardManager().getText());
		assertFalse(sheet.isShowing());
		assertFalse(pages.getTopPageId() == 127);
	}
}
