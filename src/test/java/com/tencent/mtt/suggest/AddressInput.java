/*
 * Test helpers that act as a user on the address input. open closes a first-start guide with Back
 * if one is showing, then taps the address-bar control with action 100 in the current tab, then
 * taps the field in dialog 102. type commits text through the field's editor connection. Every
 * step is followed by frames, which draws the activity window and the latest showing dialog,
 * advances the clock 16 ms and idles the main looper. Callers get the dialog from open and pass it
 * to type, tap and field.
 */
package com.tencent.mtt.suggest;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.EditField;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.qbx.LaunchSupport;

import java.time.Duration;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The user's side of the address input (page 102) for tests: a tap on the address bar, a tap on
 * the field, the keyboard's text. Time runs frame by frame with the screen and the showing dialog
 * drawn, as on a device (the bar's expansion and the dialog start on draws).
 */
public final class AddressInput {
	private AddressInput() {
	}

	/** Closes the beginner guide of a first start with Back, then taps the address bar and the field. */
	public static SuggestDialog open() {
		// Dialog 152 is fetched from the page manager. When there is none or it is hidden, no Back
		// is sent.
		Dialog guide = (Dialog) AppEngine.getInstance().getPageManager().getDialogById(152);
		if (guide != null && guide.isShowing()) {
			guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			frames(500);
		}
		TabPageView page = (TabPageView) AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore();
		// The bar is the first ClickableControl with action id 100 in a depth-first search of the
		// address bar's controller.
		UiComponent bar = withAction(page.getAddressBar().getController(), 100);
		Activity activity = AppEngine.getInstance().getActivity();
		int[] host = new int[2];
		((View) bar.getControlHost()).getLocationInWindow(host);
		float x = host[0] + bar.getAbsoluteX() + bar.getWidth() / 2;
		float y = host[1] + bar.getAbsoluteY() + bar.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		frames(100);
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
		// 2000 ms of frames let the bar expand and the dialog start. The assert fails if dialog
		// 102 is not showing by then.
		frames(2000);
		SuggestDialog dialog = (SuggestDialog) AppEngine.getInstance().getPageManager().getDialogById(102);
		assertTrue(dialog.isShowing());
		// The field is tapped last, so the dialog is returned with its field selected.
		tap(dialog, field(dialog));
		return dialog;
	}

	public static EditField field(SuggestDialog dialog) {
		return dialog.inputView.getInputField();
	}

	/** The keyboard's text goes into the field's editor; returns the keyboard's connection. */
	public static InputConnection type(SuggestDialog dialog, String text) {
		// A new EditorInfo gives a new connection on each call. The caller can keep it for
		// performEditorAction or deleteSurroundingText.
		InputConnection keyboard = field(dialog).getEditorView().onCreateInputConnection(new EditorInfo());
		// A newCursorPosition of 1 places the cursor after the committed text.
		keyboard.commitText(text, 1);
		frames(1000);
		return keyboard;
	}

	/** Closes the input with Back if it is still open (the dialogs' showing list is a static that outlives a test). */
	public static void closeIfOpen() {
		// The id is looked up again. Nothing is done when no dialog is registered under it or it
		// is already hidden.
		Dialog input = (Dialog) AppEngine.getInstance().getPageManager().getDialogById(102);
		if (input != null && input.isShowing()) {
			input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			frames(500);
		}
	}

	public static String currentUrl() {
		return AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore().getUrl();
	}

	/** A finger down and up at the middle of a control of the dialog. */
	public static void tap(Dialog dialog, UiComponent control) {
		int[] host = new int[2];
		((View) control.getControlHost()).getLocationInWindow(host);
		// The centre is found in window coordinates. For example, a host y of 50, a control offset
		// of 200 and a height of 40 give 50 + 200 + 20 = 270.
		float x = host[0] + control.getAbsoluteX() + control.getWidth() / 2;
		float y = host[1] + control.getAbsoluteY() + control.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		dialog.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		frames(100);
		dialog.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
		frames(1000);
	}

	private static UiComponent withAction(UiComponent parent, int actionId) {
		for (Object child : parent.getChildren()) {
			// Only ClickableControl children are matched; other children are searched into when
			// they have children. The first match in depth-first order wins.
			if (child instanceof ClickableControl && ((ClickableControl) child).actionId == actionId) {
				return (UiComponent) child;
			}
			if (((UiComponent) child).getChildren() != null) {
				UiComponent found = withAction((UiComponent) child, actionId);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Runs the main looper 16 ms at a time, drawing the screen and the showing dialog. */
	public static void frames(int millis) {
		// Time runs in 16 ms steps, so 100 gives 7 steps and 112 ms of clock time, and 0 or less
		// runs none.
		for (int t = 0; t < millis; t += 16) {
			// Drawing comes before the clock moves, so work started by a draw posts its tasks
			// before idle runs them.
			LaunchSupport.drawToBitmap(AppEngine.getInstance().getActivity().getWindow().getDecorView());
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				LaunchSupport.drawToBitmap(dialog.getWindow().getDecorView());
			}
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			// idle runs every task that is due by the advanced clock time.
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
