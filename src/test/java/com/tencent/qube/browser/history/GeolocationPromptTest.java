/*
 * Feeds a geolocation prompt for the page's origin to the WebChromeClient that the tab registered.
 * The test then taps the app's dialog: first every CheckBoxControl, then the left button. It
 * checks the single callback call recorded in granted and that the dialog closed.
 */
package com.tencent.qube.browser.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.GeolocationPermissions;
import android.webkit.WebView;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.suggest.AddressInput;
import com.tencent.mtt.ui.controls.CheckBoxControl;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.qbx.LaunchSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A page in a tab asks for the location: the program's prompt grants it to the page's origin, and
 * the "remember" box, unticked by a finger, leaves the choice unkept.
 */
@RunWith(RobolectricTestRunner.class)
public class GeolocationPromptTest {

	private final List<String> granted = new ArrayList<String>();

	@Test
	public void confirmGrantsTheOriginUnrememberedWithTheBoxUnticked() {
		LaunchSupport.deliverUrl(LaunchSupport.startToMain(), "http://127.0.0.1/map.html");
		TabPageView page = (TabPageView) AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore();
		WebView platform = (WebView) page.getWebView().getWebViewInstance();

		// The origin passed is the host of the page loaded above.
		shadowOf(platform).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://127.0.0.1", new GeolocationPermissions.Callback() {
			public void invoke(String origin, boolean allow, boolean retain) {
				granted.add(origin + " " + allow + " " + retain);
			}
		});
		LaunchSupport.runLooper(300);
		ActionDialog dialog = (ActionDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Each tap toggles a box, so the retain false result depends on the box starting ticked.
		for (Object item : dialog.scrollContainer.getChildren()) {
			if (item instanceof CheckBoxControl) {
				AddressInput.tap(dialog, (CheckBoxControl) item);
			}
		}
		// The left button is the confirming choice in this dialog.
		AddressInput.tap(dialog, dialog.leftMessageView);

		// Exactly one call: access is granted to this origin and not kept.
		assertEquals("[http://127.0.0.1 true false]", granted.toString());
		assertFalse(dialog.isShowing());
	}
}
