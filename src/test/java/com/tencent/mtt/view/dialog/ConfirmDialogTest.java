/*
 * Before each test, the static registry of open dialogs is cleared. A dialog is built through
 * DialogBuilder: a caption, setTitle given OK with ButtonStyle.GREEN, setMessage given Cancel with
 * ButtonStyle.GREY, and a listener that records each pressed control's actionId. The dialog is
 * then shown. One test clicks the left message view; the other sends a Back key-down to the
 * dialog. Each asserts that exactly one id was recorded.
 */
package com.tencent.mtt.view.dialog;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog2.ManagedDialog;
import com.tencent.qbx.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The alert/confirm dialog every screen builds with DialogBuilder: a button press reaches the
 * listener with the button's id (100 left, 101 right), and Back presses the right (cancel) button.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

	/**
	 * Filled by the listener in press order; each test gets a new instance, so each starts empty.
	 */
	private final List<Integer> pressed = new ArrayList<Integer>();
	private ActionDialog dialog;

	@Before
	public void setUp() {
		// The open-dialog registry is static: drop dialogs an earlier test left (their windows are gone).
		ManagedDialog.getOpenDialogs().clear();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
		AppEngine.getInstance().setContext(activity);
		dialog = new DialogBuilder(activity)
				.setCaption("Delete the file?")
				.setTitle("OK", ButtonStyle.GREEN)
				.setMessage("Cancel", ButtonStyle.GREY)
				.setListener(new ClickListener() {
					@Override
					public void onClick(ClickableControl control) {
						pressed.add(control.actionId);
					}
				})
				.build();
		dialog.show();
	}

	@Test
	public void pressedButtonReachesTheListener() {
		// The click is raised on the control itself, without touch events, so only the path from
		// the button to the listener is exercised.
		dialog.leftMessageView.notifyClick();

		assertEquals(1, pressed.size());
		assertEquals(100, (int) pressed.get(0));
	}

	@Test
	public void backPressesTheCancelButton() {
		// Only a key-down is sent; the test expects that alone to reach the listener.
		dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		assertEquals(1, pressed.size());
		assertEquals(101, (int) pressed.get(0));
	}
}
