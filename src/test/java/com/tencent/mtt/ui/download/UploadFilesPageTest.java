package com.tencent.mtt.ui.download;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Environment;
import android.webkit.HttpAuthHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.tencent.mtt.R;
import com.tencent.mtt.controller.PageManager;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.suggest.AddressInput;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.mtt.view.dialog.EditDialog;
import com.tencent.qbx.LaunchSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The upload chooser's "Files" page (109), opened from a page's file input, stays usable while
 * another dialog of the page opens and closes over it.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadFilesPageTest {

	@Test
	public void filesPageOutlivesAnAuthDialogClosedOverIt() {
		LaunchSupport.deliverUrl(LaunchSupport.startToMain(), "http://127.0.0.1/upload.html");
		// Storage is reported as mounted before the chooser opens the Files page.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PageManager pages = AppEngine.getInstance().getPageManager();
		TabPageView page = (TabPageView) pages.getPageView().getCurrentTab().getBrowserCore();
		WebView platform = (WebView) page.getWebView().getWebViewInstance();

		// the page's file input: the type chooser, then its "Files" item opens 109
		shadowOf(platform).getWebChromeClient().onShowFileChooser(platform, new ValueCallback<Uri[]>() {
			public void onReceiveValue(Uri[] value) {
			}
		}, null);
		LaunchSupport.runLooper(300);
		ActionDialog chooser = (ActionDialog) ShadowDialog.getLatestDialog();
		// The chooser's item with view id 3 is the one that opens page 109.
		AddressInput.tap(chooser, (ClickableControl) chooser.scrollContainer.findViewById(3));
		MenuDialog files = (MenuDialog) pages.getDialogById(109);
		assertTrue(files.isShowing());

		// the page asks for a login; its dialog is closed
		shadowOf(platform).getWebViewClient().onReceivedHttpAuthRequest(platform, new HttpAuthHandler() {
			@Override
			public void proceed(String username, String password) {
			}

			@Override
			public boolean useHttpAuthUsernamePassword() {
				return false;
			}
		}, "127.0.0.1", "Members");
		LaunchSupport.runLooper(300);
		EditDialog auth = (EditDialog) pages.getDialogById(3000);
		LaunchSupport.tap(auth, auth.findViewById(R.id.button_ok));
		// Gives the close of the login dialog 1500 ms of looper time before the Files page is
		// checked.
		LaunchSupport.runLooper(1500);

		assertTrue(files.isShowing());
	}
}
