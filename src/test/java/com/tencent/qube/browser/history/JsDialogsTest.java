/*
 * Starts the program's main screen on a local URL, takes the current tab's platform WebView and
 * calls that WebView's chrome client directly, as the engine would for a page's confirm() or
 * prompt(). Each call passes a JsResult built on a shared receiver that records completion. Each
 * test then waits for the program's ActionDialog and drives it with a key or a tap. It checks that
 * the dialog closed and what the pending result was given. The @Before step must run first,
 * because both tests use the platform and chrome fields it fills.
 */
package com.tencent.qube.browser.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.suggest.AddressInput;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.qbx.LaunchSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A page's alert(), confirm() and prompt() in a tab: the tab's chrome client shows the program's
 * dialog, and its buttons answer the web view's pending result.
 */
@RunWith(RobolectricTestRunner.class)
public class JsDialogsTest {

	private static final String URL = "http://127.0.0.1/js.html";
	private final List<JsResult> answered = new ArrayList<JsResult>();
	/**
	 * Both tests build their results on this receiver, so each time a result is settled it is
	 * appended to answered.
	 */
	private final JsResult.ResultReceiver receiver = new JsResult.ResultReceiver() {
		public void onJsResultComplete(JsResult result) {
			answered.add(result);
		}
	};
	private WebView platform;
	private WebChromeClient chrome;

	@Before
	public void loadPage() {
		LaunchSupport.deliverUrl(LaunchSupport.startToMain(), URL);
		// The current tab's browser core is cast to TabPageView to reach its web view wrapper, and
		// getWebViewInstance() gives the android WebView underneath; shadowOf needs that platform
		// class.
		TabPageView page = (TabPageView) AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore();
		platform = (WebView) page.getWebView().getWebViewInstance();
		// This is the chrome client the program installed on the WebView, so calling it here takes
		// the same path as a real page dialog.
		chrome = shadowOf(platform).getWebChromeClient();
	}

	/**
	 * Runs the looper so the posted dialog gets shown, then casts the latest dialog; if something
	 * other than an ActionDialog was shown last, the cast throws before any assert.
	 */
	private ActionDialog shown() {
		LaunchSupport.runLooper(300);
		ActionDialog dialog = (ActionDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void confirmIsRefusedByBack() {
		JsResult result = new JsResult(receiver);
		// A true return tells the WebView that the program shows the dialog itself and will settle
		// the result later.
		assertTrue(chrome.onJsConfirm(platform, URL, "Leave?", result));
		ActionDialog dialog = shown();

		// Only the key-down of Back is sent; the dialog must dismiss on it and cancel the result,
		// not confirm it.
		dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		assertFalse(dialog.isShowing());
		assertTrue(shadowOf(result).wasCancelled());
	}

	@Test
	public void promptHandsTheTypedTextToThePage() {
		JsPromptResult result = new JsPromptResult(receiver);
		assertTrue(chrome.onJsPrompt(platform, URL, "Name?", "guest", result));
		ActionDialog dialog = shown();
		assertEquals("guest", dialog.currentInputView.getText());

		// a finger on the field's middle opens its editor; the keyboard's text replaces the default
		AddressInput.tap(dialog, dialog.currentInputView);
		// The connection comes from the editor view, as a soft keyboard would get it.
		InputConnection keyboard = dialog.currentInputView.getEditorView().onCreateInputConnection(new EditorInfo());
		// Selecting 0 to 5 covers all five characters of "guest", so the commit below replaces the
		// whole default: "guest" becomes "ann".
		keyboard.setSelection(0, 5);
		keyboard.commitText("ann", 1);
		// Here leftMessageView acts as the accepting button: the asserts below expect a confirmed
		// result that carries the field's text.
		AddressInput.tap(dialog, dialog.leftMessageView);

		assertFalse(dialog.isShowing());
		assertTrue(result.getResult());
		assertEquals("ann", result.getStringResult());
	}
}
