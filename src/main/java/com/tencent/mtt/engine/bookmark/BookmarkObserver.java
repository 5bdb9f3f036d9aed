/*
 * Clears the bookmark manager's cache on every change notification, whatever selfChange says, with
 * callbacks delivered through the handler given to the constructor.
 */
package com.tencent.mtt.engine.bookmark;

import android.database.ContentObserver;
import android.os.Handler;

class BookmarkObserver extends ContentObserver {
	final BookmarkManager manager;

	BookmarkObserver(BookmarkManager bookmarkManager, Handler h) {
		super(h);
		manager = bookmarkManager;
	}

	public void onChange(boolean selfChange) {
		manager.resetCache();
	}
}
