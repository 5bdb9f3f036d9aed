/*
 * Links an MttCtrlEditTextViewBase to the app's keyboard watcher, acting as both keyboard listener
 * and popup panel. Panel clicks go to the view's handleKeyEvent. Queries read the view's
 * listening, suggestionsEnabled, inputMode and input type. Selections and submitted text write
 * back through replaceSelection, setText and setSelection. Keyboard show and hide events set or
 * clear the watcher's panel, but only while the view is listening.
 */
package com.tencent.mtt.ui.controls;

import android.text.Editable;
import android.text.InputType;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.KeyboardListener;
import com.tencent.mtt.engine.PopupPanel;
import com.tencent.mtt.engine.clipboard.HistoryDialog;
import com.tencent.mtt.view.dialog.TextInputDialog;

class MttEditCallback implements KeyboardListener, PopupPanel {
	final MttCtrlEditTextViewBase editView;

	MttEditCallback(MttCtrlEditTextViewBase view) {
		editView = view;
	}

	public boolean handleClick(ClickableControl c) {
		return editView.handleKeyEvent(c);
	}

	public String getHistoryKey() {
		return null;
	}

	public int getPanelHeight() {
		// Reports the view's inputMode as the panel height.
		return editView.inputMode;
	}

	public String getText() {
		Editable e = editView.getText();
		return e != null ? e.toString() : null;
	}

	public boolean isNumeric() {
		// True when both low input-class bits are set, as for TYPE_CLASS_PHONE (3).
		return (editView.getInputType() & 3) == 3;
	}

	public boolean isPanelShowing() {
		return editView.listening;
	}

	public boolean isPanelVisible() {
		return editView.suggestionsEnabled;
	}

	public boolean isPassword() {
		// True only when the text class, the password variation and the no-suggestions flag are
		// all set.
		return (editView.getInputType() & (InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT))
				== (InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
	}

	public boolean isTrackingEnabled() {
		return false;
	}

	public void onKeyboardHidden() {
		// The panel is cleared on hide only while the view is listening.
		if (editView.listening)
			AppEngine.getInstance().getKeyboardWatcher().setPanel(null);
	}

	public void onKeyboardShown() {

		if (editView.listening) {
			if (editView.isFocused() && editView.hasWindowFocus()) {
				// Lazily creates the view's editListener and registers that instance as the panel,
				// which need not be this object.
				if (editView.editListener == null) {
					editView.editListener = new MttEditCallback(editView);
				}
				AppEngine.getInstance().getKeyboardWatcher().setPanel(editView.editListener);
			}
		}
	}

	public void onLayoutChanged(int w, int h, int oldw, int oldh) {
	}

	public void onSelected(String text) {
		editView.replaceSelection(text);
	}

	public void setDialog(TextInputDialog dlg) {
	}

	public void setPageView(HistoryDialog v) {
	}

	public void submit(CharSequence text) {
		editView.setText(text);
		int len = text != null ? text.length() : 0;
		// The cursor is placed at the end only for non-empty text, and a failing setSelection is
		// printed and ignored.
		if (len > 0) {
			try {
				editView.setSelection(len);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
