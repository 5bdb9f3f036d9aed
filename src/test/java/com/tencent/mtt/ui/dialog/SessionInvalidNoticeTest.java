/*
 * Opens the session-invalid notice through SidInvaidDialog.show on a freshly built MainActivity,
 * then clicks its left button and checks that the dialog closes. The notice is taken to be the
 * latest dialog recorded by ShadowDialog.
 */
package com.tencent.mtt.ui.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.mtt.view.dialog2.ManagedDialog;
import com.tencent.qbx.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The "session id invalid" notice the message handler shows: it opens as a toolkit dialog and
 * its OK button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionInvalidNoticeTest {

	@Test
	public void noticeOpensAndOkClosesIt() {
		// The open-dialog registry is static: drop dialogs an earlier test left (their windows are gone).
		ManagedDialog.getOpenDialogs().clear();
		// The activity is only built, not taken through its lifecycle, and the engine is given it
		// as its context before the notice is shown.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
		AppEngine.getInstance().setContext(activity);

		SidInvaidDialog.show(activity);

		ActionDialog notice = (ActionDialog) ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing());
		// The left message view is clicked directly with notifyClick, with no touch routing.
		notice.leftMessageView.notifyClick();
		assertFalse(notice.isShowing());
	}
}
