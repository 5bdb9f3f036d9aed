/*
 * Both tests load a served page, set the shadow WebView's hit-test result, fire its long-click
 * listener, draw frames, and take the newest dialog as the WebViewContextMenu. The first test taps
 * the item whose actionId is 505 and fetches the image sheet by its page id. It then taps the
 * sheet's copyLinkItem and checks the clipboard, the sheet and the top page. The second test finds
 * the item with actionId 305, checks its text and taps it, expecting the menu to close and the
 * plugin panel singleton to show. Taps go through MainMenuTest.tap on each dialog window's decor
 * view.
 */
package com.tencent.mtt.view.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.tencent.mtt.controller.PageManager;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.x5webview.WebViewContextMenu;
import com.tencent.mtt.plugin.grid.PluginMenuDialog;
import com.tencent.mtt.suggest.AddressInput;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.qbx.LaunchSupport;
import com.tencent.smtt.export.adapter.ServedPages;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The image sheet (page 127) a page's image opens from its long-press menu ("image info", 505):
 * its "copy image link" button puts the image URL on the clipboard and closes the sheet. A long
 * press on the page's text offers "Plugins" (305), which opens the plugin panel.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionSheetDialogTest {

	@Test
	public void copyImageLinkPutsTheUrlOnTheClipboardAndCloses() throws Exception {
		ServedPages served = new ServedPages();
		try {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			// A 4 by 4 bitmap is encoded to PNG bytes, so the served image has valid content.
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
			String image = served.addFile("/cat.png", "image/png", png.toByteArray());
			LaunchSupport.deliverUrl(LaunchSupport.startToMain(), served.add("/cat.html", "Cat", "<img src='cat.png'>"));
			WebView platform = ServedPages.currentWebView();
			ServedPages.finishLoad(platform);
			// The hit test is set before the long click fires, so the menu opens for an image at
			// the served URL.
			shadowOf(platform).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
			shadowOf(platform).getOnLongClickListener().onLongClick(platform);
			// Frames are drawn and the looper runs before the newest dialog is read.
			AddressInput.frames(300);
			WebViewContextMenu menu = (WebViewContextMenu) ShadowDialog.getLatestDialog();
			for (Object item : menu.getContainer().getItems()) {
				// Every item carrying 505 is tapped; the loop does not stop at the first match.
				if (((ClickableControl) item).actionId == 505) {
					MainMenuTest.tap(menu.getWindow().getDecorView(), (UiComponent) item);
				}
			}
			PageManager pages = AppEngine.getInstance().getPageManager();
			ActionSheetDialog sheet = (ActionSheetDialog) pages.getDialogById(127);
			assertTrue(sheet.isShowing());

			MainMenuTest.tap(sheet.getWindow().getDecorView(), (UiComponent) MainMenuTest.field(sheet, "copyLinkItem"));

			// The clipboard must hold exactly the URL that addFile returned.
			assertEquals(image, AppEngine.getInstance().getClipboardManager().getText());
			assertFalse(sheet.isShowing());
			// The sheet must be gone from the page stack as well, not only hidden.
			assertFalse(pages.getTopPageId() == 127);
		} finally {
			served.stop();
		}
	}

	@Test
	public void longPressOnThePageItsPluginsItemOpensThePluginPanel() throws Exception {
		ServedPages served = new ServedPages();
		try {
			LaunchSupport.deliverUrl(LaunchSupport.startToMain(), served.add("/text.html", "Text", "<p>Some text</p>"));
			WebView platform = ServedPages.currentWebView();
			ServedPages.finishLoad(platform);
			// An UNKNOWN_TYPE hit with no extra stands for a long press on plain text.
			shadowOf(platform).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null));
			shadowOf(platform).getOnLongClickListener().onLongClick(platform);
			AddressInput.frames(300);
			WebViewContextMenu menu = (WebViewContextMenu) ShadowDialog.getLatestDialog();
			// If no item carries 305, plugins stays null and the getText call below fails the
			// test.
			ClickableControl plugins = null;
			for (Object item : menu.getContainer().getItems()) {
				if (((ClickableControl) item).actionId == 305) {
					plugins = (ClickableControl) item;
				}
			}
			assertEquals("Plugins", ((com.tencent.mtt.ui.controls.TextControl) plugins).getText());
			MainMenuTest.tap(menu.getWindow().getDecorView(), plugins);

			assertFalse(menu.isShowing());
			// hasInstance is checked before getInstance is called.
			assertTrue(PluginMenuDialog.hasInstance() && PluginMenuDialog.getInstance().isShowing());
		} finally {
			served.stop();
		}
	}
}
