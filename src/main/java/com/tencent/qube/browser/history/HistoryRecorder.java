/*
 * Every map access takes the map's lock, while the history write in onCommitted happens after the
 * lock is released.
 */
package com.tencent.qube.browser.history;

import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;

import java.util.HashMap;

/**
 * Keeps the text last typed into a page's input box, per page key, and saves it to the input
 * history once the page commits (the form was sent), so it can be offered again later.
 */
public class HistoryRecorder {
	private final HashMap pending = new HashMap();

	public void record(String text, String key) {
		if (key == null) {
			return;
		}
		synchronized (pending) {
			if (TextUtils2.isBlank(text)) {
				// Blank text removes the key, so clearing the box cancels a pending save.
				pending.remove(key);
			} else {
				pending.put(key, text);
			}
		}
	}

	public void onCommitted(String key) {
		String text;
		synchronized (pending) {
			// remove both reads and forgets the text, so one commit saves it at most once.
			text = (String) pending.remove(key);
		}
		if (!TextUtils2.isBlank(text) && !TextUtils2.isBlank(key)) {
			AppEngine.getInstance().getHistoryManager().addInputEntry(text, key);
		}
	}
}
