/*
 * Delayed task that closes the dialog held by a clear-history click listener.
 */
package com.tencent.mtt.engine.clipboard;

class DismissRunnable implements Runnable {
	final ClearClickListener owner;

	DismissRunnable(ClearClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.dialog.dismiss();
	}
}
