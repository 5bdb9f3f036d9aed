/*
 * An edit text that handles action id 65540 itself. When the keyboard watcher has a popup, it
 * shows the popup with showForced(true, true) and reports the event as handled. For any other id,
 * or when there is no popup, the base class decides.
 */
package com.tencent.mtt.view.dialog;

import android.content.Context;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.SoftKeyboardWatcher;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.MttCtrlEditTextViewBase;

public class KeyAwareEditText extends MttCtrlEditTextViewBase {

	public KeyAwareEditText(Context context) {
		super(context);
	}

	@Override
	protected boolean handleKeyEvent(ClickableControl control) {
		if (control.actionId == 65540) {
			SoftKeyboardWatcher watcher = AppEngine.getInstance().getKeyboardWatcher();
			if (watcher.getPopup() != null) {
				watcher.getPopup().showForced(true, true);
				return true;
			}
		}
		return super.handleKeyEvent(control);
	}
}
