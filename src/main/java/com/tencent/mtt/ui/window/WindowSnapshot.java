/*
 * Holds a window and a bitmap taken from it through Snapshotable; captureBitmap captures only
 * once, while recaptureBitmap recycles any old bitmap and always takes a new one.
 */
package com.tencent.mtt.ui.window;

import android.graphics.Bitmap;

public class WindowSnapshot {
	private Bitmap bitmap;
	private boolean captured;
	private MttWindow window;

	public WindowSnapshot(MttWindow window) {
		this.window = window;
		captured = false;
	}

	public void captureBitmap(int width, int height) {
		if (captured)
			return;

		// The window must implement Snapshotable, or this cast throws ClassCastException.
		bitmap = ((Snapshotable) window).snapshot(width, height);

		captured = true;
	}

	public boolean isCaptured() {
		return captured;
	}

	public int getWindowId() {
		return window.getWindowId();
	}

	public void recaptureBitmap(int width, int height) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		bitmap = ((Snapshotable) window).snapshot(width, height);
	}

	public String getWindowTitle() {
		return this.window.getTitle();
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
