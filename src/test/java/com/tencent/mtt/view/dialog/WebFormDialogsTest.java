package com.tencent.mtt.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.EditText;

import com.tencent.mtt.R;
import com.tencent.mtt.controller.PageManager;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.qbx.LaunchSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The dialogs a web page asks for: the HTTP-auth dialog (3000) hands the typed user and password
 * to the page's auth handler; the text input dialog (115) hands the typed text to its caller.
 */
@RunWith(RobolectricTestRunner.class)
public class WebFormDialogsTest {

	private final List<String> got = new ArrayList<String>();

	@Test
	public void httpAuthDialogPassesUserAndPasswordToTheHandler() {
		LaunchSupport.deliverUrl(LaunchSupport.startToMain(), "http://127.0.0.1/private.html");
		PageManager pages = AppEngine.getInstance().getPageManager();
		TabPageView page = (TabPageView) pages.getPageView().getCurrentTab().getBrowserCore();
		WebView platform = (WebView) page.getWebView().getWebViewInstance();
		HttpAuthHandler handler = new HttpAuthHandler() {
			@Override
			public void proceed(String username, String password) {
				got.add(username + ":" + password);
			}

			@Override
			public boolean useHttpAuthUsernamePassword() {
				return false;
			}
		};

		shadowOf(platform).getWebViewClient().onReceivedHttpAuthRequest(platform, handler, "127.0.0.1", "Members");
		LaunchSupport.runLooper(300);
		EditDialog dialog = (EditDialog) pages.getDialogById(3000);
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.dialog_edit_folder_name)).setText("ann");
		((EditText) dialog.findViewById(R.id.dialog_edit_folder_path)).setText("secret");
		dialog.findViewById(R.id.button_ok).performClick();
		LaunchSupport.runLooper(300);

		assertEquals("[ann:secret]", got.toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void textInputDialogHandsTheTypedTextToItsCaller() {
		LaunchSupport.startToMain();
		TextInputDialog dialog = AppEngine.getInstance().getKeyboardWatcher().showDialog(new TextInputCallback() {
			public String getText() {
				return "old";
			}

			public void submit(CharSequence output) {
				got.add(output.toString());
			}

			public String getHistoryKey() {
				return null;
			}

			public boolean isTrackingEnabled() {
				return false;
			}

			public boolean isPassword() {
				return false;
			}

			public boolean isNumeric() {
				return false;
			}
		});
		LaunchSupport.runLooper(300);
		assertTrue(dialog.isShowing());
		assertEquals("old", dialog.editText.getText().toString());

		dialog.editText.setText("hello form");
		dialog.findViewById(2131558445).performClick();
		LaunchSupport.runLooper(300);

		assertEquals("[hello form]", got.toString());
		assertFalse(dialog.isShowing());
	}
}
