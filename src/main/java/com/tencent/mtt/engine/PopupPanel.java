/*
 * Panel contract consumed by SoftKeyboardWatcher.applyPanel. getPanelHeight becomes the popup
 * mode, isPanelVisible sets the clear-enabled flag, and isPanelShowing is passed to detachPopup.
 * The panel itself becomes the popup's click handler. It also receives page selections and text
 * input callbacks.
 */
package com.tencent.mtt.engine;

import com.tencent.mtt.engine.clipboard.HistoryDialog;
import com.tencent.mtt.engine.clipboard.PageSelectListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog.TextInputCallback;
import com.tencent.mtt.view.dialog.TextInputDialog;

public abstract interface PopupPanel extends PageSelectListener, TextInputCallback {
	public abstract void setDialog(TextInputDialog dialog);

	public abstract void setPageView(HistoryDialog pv);

	public abstract int getPanelHeight();

	public abstract boolean isPanelVisible();

	public abstract boolean isPanelShowing();

	public abstract boolean handleClick(ClickableControl control);
}
