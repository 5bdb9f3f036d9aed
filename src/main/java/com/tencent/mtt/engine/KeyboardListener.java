/*
 * Callbacks that SoftKeyboardWatcher fires when the keyboard shows and hides. onLayoutChanged
 * receives the new root width and bottom inset, followed by the previous pair.
 */
package com.tencent.mtt.engine;

public abstract interface KeyboardListener {
	public abstract void onKeyboardShown();

	public abstract void onLayoutChanged(int newW, int newB, int oldW, int oldB);

	public abstract void onKeyboardHidden();
}
