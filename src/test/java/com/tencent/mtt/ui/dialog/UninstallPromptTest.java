/*
 * Robolectric tests that launch the app to its main activity, close the dialog the first start
 * shows, then call the old-version check and advance the main looper by sixty seconds so its
 * delayed prompt comes due. One test registers a package under the old name and presses the
 * prompt's left button, then reads the delete intent the activity started. The other skips the
 * package and checks that no new dialog appeared. The guide must be dismissed in setUp before
 * either check runs.
 */
package com.tencent.mtt.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.qbx.LaunchSupport;
import com.tencent.qbx.MainActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The old-version uninstall prompt the message handler schedules at start: a minute later it asks,
 * and confirming starts the system uninstaller for the old package.
 */
@RunWith(RobolectricTestRunner.class)
public class UninstallPromptTest {

	private MainActivity activity;
	private Dialog guide;

	@Before
	public void setUp() {
		activity = LaunchSupport.startToMain().get();
		// The first start opens the beginner guide; the prompt waits while any dialog is showing.
		guide = ShadowDialog.getLatestDialog();
		guide.dismiss();
	}

	private static void installOldVersion() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.tencent.qbx5";
		// Only packageName is set; registering it with Robolectric's shadow package manager is
		// enough for a lookup by that name to find it.
		shadowOf(AppEngine.getInstance().getContext().getPackageManager()).installPackage(info);
	}

	@Test
	public void confirmingStartsTheUninstallerForTheOldVersion() {
		installOldVersion();
		OldVersionChecker.checkOldVersions();
		// idleFor moves the looper clock forward by the whole span and runs every message that
		// comes due on the way, including ones posted with a delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));

		ActionDialog prompt = (ActionDialog) ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		// The left button is the confirming one here; notifyClick runs its handler at once.
		prompt.leftMessageView.notifyClick();

		// getNextStartedActivity returns the intent the activity passed to startActivity, or null
		// if it started none.
		Intent uninstall = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.tencent.qbx5", uninstall.getDataString());
	}

	@Test
	public void withoutTheOldVersionNothingIsAsked() {
		OldVersionChecker.checkOldVersions();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));

		// No dialog was created after setUp, so the latest one is still the same guide object,
		// even though it was dismissed.
		assertSame(guide, ShadowDialog.getLatestDialog());
	}
}
