/*
 * Runnable that runs the dialog's base layout pass, then lays out the image view's children if
 * present.
 */
package com.tencent.mtt.ui.imageviewer;

class DeferredRefresh implements Runnable {
	final ImageViewerDialog owner;

	DeferredRefresh(ImageViewerDialog dialog) {
		owner = dialog;
	}

	@Override
	public void run() {
		owner.superInitLayout();
		if (owner.imageView != null) {
			owner.imageView.layoutChildren();
		}
	}
}
