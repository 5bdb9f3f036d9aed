/*
 * Keeps a static registry of open dialogs so they can all be closed or queried at once. show
 * registers the dialog and dismiss unregisters it by posting messages to a DialogHandler, so the
 * list changes only later, when that handler processes the message. A refocus request is held in
 * pendingRefocus and replayed through onSkinChanged the next time the window gains focus.
 */
package com.tencent.mtt.view.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;

import com.tencent.mtt.ShutdownManager;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.popup.ExemptDialog;

import java.util.ArrayList;
import java.util.List;

public class BaseDialog extends Dialog {
	protected boolean showing = false;
	/**
	 * Shared by every instance: DialogHandler message 0 adds a dialog, message 1 removes it, and
	 * dismissAll empties it.
	 */
	static List activeDialogs = new ArrayList();
	boolean dismissed = false;
	private Handler handler = new DialogHandler(this);
	protected boolean pendingRefocus = false;

	public BaseDialog(Context context, int style) {
		super(context, style);
	}

	public static void dismissAll() {
		// Iterates over a snapshot so the list can be cleared afterwards. Dialogs flagged as
		// dismissed are skipped, and the rest are closed through onKeyboardShown, which calls the
		// platform dismiss directly and so posts no removal message.
		Object[] objArray = activeDialogs.toArray();
		int objCount = objArray.length;

		for (int i = 0; i < objCount; i++) {
			BaseDialog dlg = (BaseDialog) objArray[i];

			if (dlg != null && !dlg.isDismissed()) {
				dlg.onKeyboardShown();
			}
		}

		activeDialogs.clear();
	}

	private void onKeyboardShown() {
		super.dismiss();
		showing = false;
	}

	private boolean isOpen() {
		return showing;
	}

	public static boolean isAnyShowing(boolean includeAll) {
		Object[] objArray = activeDialogs.toArray();

		for (int i = 0; i < objArray.length; i++) {
			Object o = objArray[i];

			// With includeAll false, ExemptDialog instances are skipped and never count as
			// showing.
			if (!includeAll && (o instanceof ExemptDialog)) {
				continue;
			}

			BaseDialog dlg = (BaseDialog) o;

			if (dlg != null && dlg.isOpen()) {
				return true;
			}
		}

		return false;
	}

	public void onPrepare() {
	}

	public void requestRefocus() {
		pendingRefocus = true;
	}

	public void onSkinChanged(int direction) {
		pendingRefocus = false;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		handler.sendEmptyMessage(1);
	}

	public boolean isDismissed() {
		return dismissed;
	}

	@Override
	public void hide() {
		super.hide();
		showing = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus && pendingRefocus) {
			// Runs only while a requestRefocus is pending; the base onSkinChanged clears the flag
			// again.
			onSkinChanged(AppEngine.getInstance().getContext().getResources().getConfiguration().orientation);
		}

		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void show() {
		// Shows only while ShutdownManager.getCurrentStage() returns -1, otherwise does nothing.
		// The add message is posted only if the dialog is not already in the list.
		if (ShutdownManager.getCurrentStage() == -1) {
			super.show();
			dismissed = false;
			showing = true;

			if (!activeDialogs.contains(this)) {
				handler.sendEmptyMessage(0);
			}
		}
	}
}
