/*
 * A Robolectric test that shows the saved-image tip through TipHelper and checks that its first
 * text starts with a string resource. It then clicks the content's first child and expects page
 * 106 on top and the tip closed.
 */
package com.tencent.mtt.ui.tip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.qbx.LaunchSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The saved-image tip: it shows its text at the bottom, and a tap on it opens the download
 * manager (106) and closes the tip.
 */
@RunWith(RobolectricTestRunner.class)
public class TipDialogTest {

	@Test
	public void savedImageTipShowsAndATapOpensTheDownloads() {
		LaunchSupport.startToMain();
		// The arguments are a label, a folder and a file name, with false as the last flag.
		TipHelper.showTip("Saved", "/sdcard/Pictures", "cat.png", false);
		TipDialog tip = (TipDialog) ShadowDialog.getLatestDialog();
		assertTrue(tip.isShowing());
		// Only the start of the text is compared, because the tip may add more after the resource
		// string.
		assertTrue(LaunchSupport.textsOnScreen(tip.getWindow().getDecorView()).get(0).startsWith(ResourceUtils.getString(2131165558)));

		((android.view.ViewGroup) tip.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0).performClick();
		// The click's effects run through the looper, so it is run for 500 ms before checking.
		LaunchSupport.runLooper(500);

		assertEquals(106, AppEngine.getInstance().getPageManager().getTopPageId());
		assertFalse(tip.isShowing());
	}
}
