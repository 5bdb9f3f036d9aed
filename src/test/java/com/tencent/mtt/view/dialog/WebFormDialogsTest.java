/*
 * Each test starts the program and loads a page. It then calls the platform WebView's client
 * callbacks through Robolectric shadows, as the web engine would, and runs the main looper so the
 * program shows its dialog. Results reach the test through the got list: the auth handler and the
 * JsResult receiver add strings to it, and the form test reads the last script the WebView
 * evaluated. ServedPages serves the pages and is stopped in finally, so a failed assertion does
 * not leave it running.
 */
package com.tencent.mtt.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.view.MotionEvent;
import android.widget.EditText;

import com.tencent.mtt.R;
import com.tencent.mtt.controller.PageManager;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.suggest.AddressInput;
import com.tencent.qbx.LaunchSupport;
import com.tencent.smtt.export.adapter.ServedPages;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The dialogs a web page asks for: a script's alert; the HTTP-auth dialog (3000) hands the typed user and password
 * to the page's auth handler; the text input page (115) edits the page's focused form field.
 */
@RunWith(RobolectricTestRunner.class)
public class WebFormDialogsTest {

	/**
	 * Records what the page-side objects received, in order; it is compared in its toString form,
	 * such as [ann:secret, cancel].
	 */
	private final List<String> got = new ArrayList<String>();

	@Test
	public void httpAuthDialogPassesUserAndPasswordToTheHandler() {
		LaunchSupport.deliverUrl(LaunchSupport.startToMain(), "http://127.0.0.1/private.html");
		PageManager pages = AppEngine.getInstance().getPageManager();
		// The current tab's browser core is cast to TabPageView to reach the platform WebView
		// whose shadow holds the client.
		TabPageView page = (TabPageView) pages.getPageView().getCurrentTab().getBrowserCore();
		WebView platform = (WebView) page.getWebView().getWebViewInstance();
		// Records proceed as user:password and cancel as the word cancel, so the list shows which
		// path the dialog took.
		HttpAuthHandler handler = new HttpAuthHandler() {
			@Override
			public void proceed(String username, String password) {
				got.add(username + ":" + password);
			}

			@Override
			public void cancel() {
				got.add("cancel");
			}

			@Override
			public boolean useHttpAuthUsernamePassword() {
				return false;
			}
		};

		// The callback is called directly; the dialog appears only once the looper has run, and it
		// is then looked up by its id.
		shadowOf(platform).getWebViewClient().onReceivedHttpAuthRequest(platform, handler, "127.0.0.1", "Members");
		LaunchSupport.runLooper(300);
		EditDialog dialog = (EditDialog) pages.getDialogById(3000);
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.dialog_edit_folder_name)).setText("ann");
		((EditText) dialog.findViewById(R.id.dialog_edit_folder_path)).setText("secret");
		// Both fields are filled before OK is tapped, and the handler must receive exactly the
		// typed pair.
		LaunchSupport.tap(dialog, dialog.findViewById(R.id.button_ok));

		assertEquals("[ann:secret]", got.toString());
		assertFalse(dialog.isShowing());
		// A second request opens a dialog that is fetched again by id; its cancel button must
		// reach the handler's cancel.
		shadowOf(platform).getWebViewClient().onReceivedHttpAuthRequest(platform, handler, "127.0.0.1", "Members");
		LaunchSupport.runLooper(300);
		dialog = (EditDialog) pages.getDialogById(3000);
		LaunchSupport.tap(dialog, dialog.findViewById(R.id.button_cancel));
		assertEquals("[ann:secret, cancel]", got.toString());
		assertFalse(dialog.isShowing());
	}

	/** A page's alert is titled as the page's, and its OK answers the page once. */
	@Test
	public void jsAlertIsTitledByItsPageAndAnsweredOnce() throws Exception {
		ServedPages served = new ServedPages();
		try {
			String url = served.add("/alert.html", "Alert", "<script>alert('Hi')</script>");
			LaunchSupport.deliverUrl(LaunchSupport.startToMain(), url);
			WebView platform = ServedPages.currentWebView();
			// The load is completed by hand before the alert callback is made.
			ServedPages.finishLoad(platform);
			// The receiver adds ok or cancel from getResult when the result completes; a second
			// completion would add a second entry, which the final assertion rules out.
			JsResult result = new JsResult(new JsResult.ResultReceiver() {
				public void onJsResultComplete(JsResult r) {
					got.add(r.getResult() ? "ok" : "cancel");
				}
			});

			shadowOf(platform).getWebChromeClient().onJsAlert(platform, url, "Hi", result);
			LaunchSupport.runLooper(300);
			ActionDialog alert = (ActionDialog) ShadowDialog.getLatestDialog();
			// The title must name the page's host.
			assertEquals("The page at 127.0.0.1 says", alert.titleView.getText());
			// The left message view is the alert's confirming button.
			AddressInput.tap(alert, alert.leftMessageView);

			assertFalse(alert.isShowing());
			assertEquals("[ok]", got.toString());
		} finally {
			served.stop();
		}
	}

	/**
	 * The text input page (115) of a tab edits the page's focused form field: it opens with the
	 * field's text, and OK writes the typed text back into the field. Nothing in the program's
	 * menus calls the tab's scheduleRefresh, so the test calls it after a tap on the field.
	 */
	@Test
	public void textInputPageEditsTheFocusedFormField() throws Exception {
		ServedPages served = new ServedPages();
		try {
			String url = served.add("/form.html", "Form", "<input id='name' value='old'>");
			LaunchSupport.deliverUrl(LaunchSupport.startToMain(), url);
			WebView platform = ServedPages.currentWebView();
			ServedPages.finishLoad(platform);
			// a tap on the field; the page's script engine answers the adapter's read with the field's text
			platform.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
			platform.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 20, 20, 0));
			// The adapter's read is answered with the JSON string "old"; the dialog is then
			// expected to show it unquoted, as old.
			shadowOf(platform).getLastEvaluatedJavascriptCallback().onReceiveValue("\"old\"");
			TabPageView page = (TabPageView) AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore();

			page.scheduleRefresh(false);
			LaunchSupport.runLooper(300);
			TextInputDialog dialog = (TextInputDialog) AppEngine.getInstance().getPageManager().getDialogById(115);
			assertTrue(dialog.isShowing());
			assertEquals("old", dialog.editText.getText().toString());

			dialog.editText.setText("hello form");
			// After this tap the dialog must close, and the newest evaluated script must name
			// document.activeElement and carry the typed text as a quoted string.
			LaunchSupport.tap(dialog, dialog.findViewById(2131558445));

			assertFalse(dialog.isShowing());
			String script = shadowOf(platform).getLastEvaluatedJavascript();
			// The script itself is the failure message, so a mismatch shows what was evaluated.
			assertTrue(script, script.contains("document.activeElement") && script.contains("\"hello form\""));
		} finally {
			served.stop();
		}
	}
}
