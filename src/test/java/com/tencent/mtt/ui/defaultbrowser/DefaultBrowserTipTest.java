/*
 * Checks the default-browser tip shown after links arrive from other apps. openLinkFromAnotherApp
 * starts the program, delivers two links, and reads the page view's private tipView field. Each
 * test first sets the device's preferred http handler through the package manager, because that
 * setting decides whether a tip appears. Taps then go through the tip's messageView and the
 * resulting ActionDialog, and the started intents are read from the activity's shadow.
 */
package com.tencent.mtt.ui.defaultbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.suggest.AddressInput;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.view.dialog2.MainMenuTest;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.qbx.LaunchSupport;
import com.tencent.qbx.MainActivity;
import com.tencent.qbx.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The default-browser check: when a link from another app opens the program (from the second
 * such link on), the screen shows the default-browser tip unless the program already is the
 * default; its tap leads to the system's choice of default browser.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultBrowserTipTest {

	/**
	 * Reads a private field declared on the object's own runtime class; fields inherited from
	 * superclasses are not found, and a wrong name throws NoSuchFieldException.
	 */
	static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/**
	 * Two links are delivered because the tip comes from the second such link on; the returned
	 * view may be null when no tip was built.
	 */
	static DefaultBrowserTipView openLinkFromAnotherApp() throws Exception {
		ActivityController<MainActivity> main = LaunchSupport.startToMain();
		LaunchSupport.deliverUrl(main, "http://127.0.0.1/from-another-app.html");
		LaunchSupport.deliverUrl(main, "http://127.0.0.1/from-another-app-2.html");
		return (DefaultBrowserTipView) field(AppEngine.getInstance().getPageManager().getPageView(), "tipView");
	}

	@Test
	public void tipTapOpensTheDefaultBrowserChoice() throws Exception {
		DefaultBrowserTipView tip = openLinkFromAnotherApp();
		assertNotNull("no tip shown", tip);
		assertEquals(View.VISIBLE, tip.getVisibility());
		assertNotNull(tip.getParent());

		((ClickableControl) field(tip, "messageView")).notifyClick();
		LaunchSupport.runLooper(300);
		// The latest dialog is taken to be the chooser the tip opened.
		ActionDialog chooser = (ActionDialog) ShadowDialog.getLatestDialog();
		assertTrue(chooser.isShowing());
		chooser.leftMessageView.notifyClick();

		Intent started = Shadows.shadowOf(AppEngine.getInstance().getActivity()).getNextStartedActivity();
		// The tip must lead to the system resolver activity, and the started intent must carry the
		// set_default_browser extra set to true.
		assertEquals("com.android.internal.app.ResolverActivity", started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("set_default_browser", false));
	}

	/** Makes that activity the device's default for http links. */
	static void makeDefault(ComponentName browser) {
		// The filter matches browsable VIEW intents with the http scheme, which is the kind of
		// intent a web link starts.
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_BROWSABLE);
		filter.addDataScheme("http");
		RuntimeEnvironment.getApplication().getPackageManager().addPreferredActivity(filter,
				IntentFilter.MATCH_CATEGORY_SCHEME, null, browser);
	}

	/**
	 * Another browser is the default: the tip's prompt opens that browser's app settings, where
	 * the program is made the default; back from there, neither the "not set" toast nor the prompt
	 * shows again.
	 */
	@Test
	public void backFromSettingsAsTheDefaultNeitherSaysNotSetNorAsksAgain() throws Exception {
		String other = "org.sample.browser";
		// Another browser is made the default first, so the tip's prompt has a different app to
		// point to.
		makeDefault(new ComponentName(other, other + ".Main"));
		DefaultBrowserTipView tip = openLinkFromAnotherApp();
		Activity activity = AppEngine.getInstance().getActivity();
		// Here the tip is tapped with real touch routing through the window's decor view, rather
		// than with notifyClick.
		MainMenuTest.tap(activity.getWindow().getDecorView(), (UiComponent) field(tip, "messageView"));
		ActionDialog prompt = (ActionDialog) ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		AddressInput.tap(prompt, prompt.leftMessageView);
		// The settings screen must be started for a result, with MainActivity's
		// DEFAULT_BROWSER_SETTING request code.
		ShadowActivity.IntentForResult settings = Shadows.shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MainActivity.DEFAULT_BROWSER_SETTING, settings.requestCode);

		// While the user is in settings, the other browser's preference is removed and the program
		// becomes the default.
		RuntimeEnvironment.getApplication().getPackageManager().clearPackagePreferredActivities(other);
		makeDefault(new ComponentName(activity.getPackageName(), MainActivity.class.getName()));
		// The result is RESULT_CANCELED, so the checks below hold only if the program decides from
		// the actual default handler and not from this code.
		Shadows.shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
		AddressInput.frames(500);

		String notSet = ResourceUtils.getString(R.string.qbr5_default_browser_not_set);
		// Every dialog still showing is checked: none may be the prompt, and none may show the
		// not-set text.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			if (shown.isShowing()) {
				assertFalse("prompt shown again", shown instanceof ActionDialog);
				assertFalse(LaunchSupport.textsOnScreen(shown.getWindow().getDecorView()).contains(notSet));
			}
		}
	}

	@Test
	public void noTipWhenTheProgramIsTheDefault() throws Exception {
		// Builds the same filter as makeDefault, pointed at the program's own MainActivity.
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_BROWSABLE);
		filter.addDataScheme("http");
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		RuntimeEnvironment.getApplication().getPackageManager().addPreferredActivity(filter,
				IntentFilter.MATCH_CATEGORY_SCHEME, null, new ComponentName(pkg, MainActivity.class.getName()));
		DefaultBrowserTipView tip = openLinkFromAnotherApp();
		// A null tip, a hidden tip, or a tip not attached to a parent all count as no tip.
		assertTrue(tip == null || tip.getVisibility() != View.VISIBLE || tip.getParent() == null);
	}
}
