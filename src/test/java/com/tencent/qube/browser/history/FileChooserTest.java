/*
 * Drives a page's file input through the WebChromeClient that the tab registered on the platform
 * WebView. Each onShowFileChooser call opens the app's chooser ActionDialog, and tapChoice taps
 * the row whose view id is the given type. The camera row must start IMAGE_CAPTURE for request
 * 103. The gallery row must start ACTION_GET_CONTENT for request 101, and its RESULT_OK data Uri
 * must reach the page callback, which collects it in picked.
 */
package com.tencent.qube.browser.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.suggest.AddressInput;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.qbx.LaunchSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * A page's file input in a tab: the program offers its picker types, the camera choice starts the
 * camera, the gallery choice starts the system picker, and the picked file goes back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class FileChooserTest {

	/**
	 * Every Uri[] that any chooser callback receives is added here, one entry per delivery.
	 */
	private final List<Uri[]> picked = new ArrayList<Uri[]>();

	@Test
	public void cameraStartsAndGalleryPickReachesThePage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LaunchSupport.deliverUrl(LaunchSupport.startToMain(), "http://127.0.0.1/upload.html");
		TabPageView page = (TabPageView) AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore();
		WebView platform = (WebView) page.getWebView().getWebViewInstance();

		ShadowActivity main = shadowOf((Activity) AppEngine.getInstance().getContext());
		// a finger on the chooser's "Camera" row starts the camera for a shot
		tapChoice(platform, 2);
		ShadowActivity.IntentForResult started = main.getNextStartedActivityForResult();
		assertEquals(103, started.requestCode);
		assertEquals("android.media.action.IMAGE_CAPTURE", started.intent.getAction());
		tapChoice(platform, 1);
		started = main.getNextStartedActivityForResult();
		// Skips earlier started intents until request 101; if none is left, the call returns null
		// and the loop fails with a NullPointerException.
		while (started.requestCode != 101) {
			started = main.getNextStartedActivityForResult();
		}
		Intent gallery = started.intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// The result is routed with the gallery intent's own request code, as the activity would
		// receive it.
		main.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/7")));

		// Only one delivery in total: the first chooser's callback has received nothing by this
		// point.
		assertEquals(1, picked.size());
		assertEquals("content://media/external/images/7", picked.get(0)[0].toString());
	}

	/** The page's file input opens the chooser; a finger on the row of that type. */
	private void tapChoice(WebView platform, int type) {
		// The client must return true, taking over the request; no FileChooserParams are passed.
		assertTrue(shadowOf(platform).getWebChromeClient().onShowFileChooser(platform, new ValueCallback<Uri[]>() {
			public void onReceiveValue(Uri[] value) {
				picked.add(value);
			}
		}, null));
		LaunchSupport.runLooper(300);
		ActionDialog types = (ActionDialog) ShadowDialog.getLatestDialog();
		assertTrue(types.isShowing());
		AddressInput.tap(types, (ClickableControl) types.scrollContainer.findViewById(type));
	}
}
