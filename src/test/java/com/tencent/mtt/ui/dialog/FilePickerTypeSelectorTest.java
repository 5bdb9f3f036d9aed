package com.tencent.mtt.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.StringCallback;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.mtt.view.dialog2.ManagedDialog;
import com.tencent.qbx.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The file-upload type chooser a web page's file input opens through the file picker: "from
 * gallery" starts the system picker for a result, and cancel answers the page with no file.
 */
@RunWith(RobolectricTestRunner.class)
public class FilePickerTypeSelectorTest {

	private MainActivity activity;
	private String[] result;
	private boolean answered;

	@Before
	public void setUp() {
		// The registry of open dialogs is static: a dialog left by an earlier test (its window gone
		// with that test's looper) would otherwise be dismissed by this test's show().
		ManagedDialog.getOpenDialogs().clear();
		activity = Robolectric.buildActivity(MainActivity.class).get();
		AppEngine.getInstance().setContext(activity);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		result = new String[1];
		AppEngine.getInstance().getFilePicker().showWithTypeSelector(new StringCallback() {
			@Override
			public void onResult(String value) {
				answered = true;
				result[0] = value;
			}
		});
	}

	private ClickableControl item(int id) {
		ActionDialog chooser = (ActionDialog) ShadowDialog.getLatestDialog();
		return (ClickableControl) chooser.scrollContainer.findViewById(id);
	}

	@Test
	public void galleryStartsTheSystemPickerForAResult() {
		item(1).notifyClick();

		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
		assertEquals("image/*", started.intent.getType());
		assertEquals(101, started.requestCode);
	}

	@Test
	public void withoutStorageTheChooserAnswersThePageWithNoFile() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);

		item(1).notifyClick();

		assertTrue(answered);
		assertNull(result[0]);
	}
}
