/*
 * Two overloads that differ only in argument type. Each posts one Runnable to a Handler on the
 * main looper, so the window opens on the UI thread on a later pass of its queue, even when post
 * is called from the UI thread itself.
 */
package com.tencent.mtt.engine;

import android.os.Handler;
import android.os.Looper;

import com.tencent.mtt.engine.clipboard.PageSelectListener;
import com.tencent.mtt.view.dialog.TextInputCallback;

/**
 * Runs a tab's requests for an input window on the main looper, after the caller's own work: a
 * text-field callback opens the text input page (115) with it, a paste listener opens the
 * clipboard list. Both go through the keyboard watcher, which owns these windows.
 */
public class UiExecutor {

	/**
	 * The handler is bound to the main looper when the executor is created, whatever thread
	 * creates it.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public void post(final TextInputCallback task) {
		handler.post(new Runnable() {
			public void run() {
				// The keyboard watcher is looked up when the Runnable runs, not when post is
				// called.
				AppEngine.getInstance().getKeyboardWatcher().showDialog(task);
			}
		});
	}

	public void post(final PageSelectListener task) {
		handler.post(new Runnable() {
			public void run() {
				AppEngine.getInstance().getKeyboardWatcher().openWindow(task);
			}
		});
	}
}
