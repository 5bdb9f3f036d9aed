/*
 * Keeps a static list of open managed dialogs so that showing one managed dialog dismisses every
 * other managed one still showing. show() and onStart() register the dialog, while dismiss(),
 * hide() and onStop() remove it. isShowing() reports the dialog's own flag, which those same calls
 * keep in step. The static dismissAll() closes every listed dialog whose dismissable option is
 * set.
 */
package com.tencent.mtt.view.dialog2;

import android.app.Dialog;
import android.content.Context;

import com.tencent.mtt.plugin.grid.PluginMenuDialog;

import java.util.Vector;

public class ManagedDialog extends BaseDialog {

	protected boolean showing = false;
	private boolean dismissable = true;
	private boolean managed = true;

	private static final Vector openDialogs = new Vector();

	public static Vector getOpenDialogs() {
		return openDialogs;
	}

	private void dismissOpenDialogs() {
		// Works on a copy because each dismiss() calls unregister, which removes entries from the
		// vector during the loop.
		Object array[] = openDialogs.toArray();
		for (int i = 0, size = array.length; i < size; i++) {
			ManagedDialog dialog = (ManagedDialog) array[i];
			if (dialog != null && dialog.isShowing() && dialog.isManaged()) {
				if (dialog instanceof MenuDialog) {
					dialog.getWindow().setWindowAnimations(0);
				}
				dialog.dismiss();
			}
		}

		// Entries not dismissed above, such as ones not showing, are dropped as well.
		openDialogs.removeAllElements();
	}

	private void unregister(Dialog dialog) {
		if (dialog != null && -1 != openDialogs.indexOf(dialog)) {
			openDialogs.removeElement(dialog);
		}
	}

	private boolean isDismissable() {
		return dismissable;
	}

	private boolean register(ManagedDialog dialog) {
		if (dialog != null && -1 == openDialogs.indexOf(dialog)) {
			openDialogs.addElement(dialog);
			return true;
		}

		return false;
	}

	private boolean isManaged() {
		return managed;
	}

	public static void dismissAll() {
		Object array[] = openDialogs.toArray();
		for (int i = 0, size = array.length; i < size; i++) {
			if (array[i] instanceof ManagedDialog) {
				ManagedDialog dialog = (ManagedDialog) array[i];

				if (dialog instanceof PluginMenuDialog) {
					((PluginMenuDialog) dialog).setAnimateOnDismiss(false);
				}

				// Dialogs made non-dismissable through setOptions stay open and stay listed.
				if (dialog.isDismissable()) {
					dialog.dismiss();
				}
			}
		}
	}

	/**
	 * Both flags are read on each later call of show, dismiss, hide, onStart and onStop.
	 */
	public void setOptions(boolean dismissable, boolean managed) {
		this.dismissable = dismissable;
		this.managed = managed;
	}

	public ManagedDialog(Context context, int resource) {
		super(context, resource);
	}

	@Override
	public void dismiss() {
		showing = false;
		if (managed) {
			unregister(this);
		}
		super.dismiss();
	}

	@Override
	public void hide() {
		showing = false;
		if (managed) {
			unregister(this);
		}
		super.hide();
	}

	@Override
	public boolean isShowing() {
		return showing;
	}

	@Override
	protected void onStart() {
		super.onStart();
		showing = true;
		if (managed) {
			// register ignores duplicates, so a dialog already added by show() is not listed
			// twice.
			register(this);
		}
	}

	@Override
	protected void onStop() {
		showing = false;
		if (managed) {
			unregister(this);
		}
		super.onStop();
	}

	@Override
	public void show() {
		showing = true;

		if (managed) {
			// Taken out first so dismissOpenDialogs does not dismiss this dialog too, then added
			// back after the list is cleared.
			unregister(this);
			dismissOpenDialogs();
			register(this);
		}

		super.show();
	}
}
