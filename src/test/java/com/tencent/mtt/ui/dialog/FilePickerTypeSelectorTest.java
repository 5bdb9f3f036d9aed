/*
 * Checks the chooser a page's file input opens. setUp mounts storage, serves an upload page,
 * finishes its load, and calls the web chrome client's onShowFileChooser with a callback that
 * records whether it was answered and with what. Each test then clicks the first row of the
 * chooser dialog. The first test checks the picker intent started for a result; the second removes
 * storage before the click and checks that the page gets a null answer.
 */
package com.tencent.mtt.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.qbx.LaunchSupport;
import com.tencent.qbx.MainActivity;
import com.tencent.smtt.export.adapter.ServedPages;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The file-upload type chooser a page's file input opens: "Gallery" starts the system picker for
 * a result, and without storage the page is answered with no file.
 */
@RunWith(RobolectricTestRunner.class)
public class FilePickerTypeSelectorTest {

	/**
	 * The served pages are stopped in the After method, so each test's server ends with it.
	 */
	private ServedPages pages;
	private ActivityController<MainActivity> main;
	/**
	 * answered records that the callback ran at all, which tells a null answer apart from no
	 * answer.
	 */
	private boolean answered;
	private Uri[] result;

	@Before
	public void setUp() throws Exception {
		// Storage starts mounted; the no-storage test switches this off after the chooser is
		// already open.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		pages = new ServedPages();
		main = LaunchSupport.startToMain();
		LaunchSupport.deliverUrl(main, pages.add("/upload.html", "Upload", "<input type='file'>"));
		WebView platform = ServedPages.currentWebView();
		ServedPages.finishLoad(platform);
		// the page's file input is tapped: the web view asks its chrome client for files
		shadowOf(platform).getWebChromeClient().onShowFileChooser(platform, new ValueCallback<Uri[]>() {
			public void onReceiveValue(Uri[] value) {
				answered = true;
				result = value;
			}
		}, null);
		LaunchSupport.runLooper(300);
	}

	@After
	public void stop() {
		pages.stop();
	}

	/**
	 * Looks up a row by id in the most recently shown dialog's scrollContainer.
	 */
	private ClickableControl item(int id) {
		ActionDialog chooser = (ActionDialog) ShadowDialog.getLatestDialog();
		return (ClickableControl) chooser.scrollContainer.findViewById(id);
	}

	@Test
	public void galleryStartsTheSystemPickerForAResult() {
		assertEquals("Gallery", ((TextControl) item(1)).getText());
		item(1).notifyClick();

		ShadowActivity.IntentForResult started = shadowOf(main.get()).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
		assertEquals("image/*", started.intent.getType());
		// The picker must be started for a result with request code 101.
		assertEquals(101, started.requestCode);
	}

	@Test
	public void withoutStorageTheChooserAnswersThePageWithNoFile() {
		// Storage is removed after setUp has already opened the chooser, so only the click sees
		// the change.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);

		item(1).notifyClick();
		LaunchSupport.runLooper(300);

		assertTrue(answered);
		// A null result means the page is answered with no file, and answered shows the callback
		// did run.
		assertNull(result);
	}
}
