/*
 * A Handler bound to the main looper, so its messages and posted callbacks run on the main thread.
 */
package com.tencent.mtt.engine.bookmark;

import android.os.Handler;
import android.os.Looper;

class ObserverHandler extends Handler {

	final BookmarkManager manager;

	ObserverHandler(BookmarkManager bookmarkManager) {
		super(Looper.getMainLooper());
		manager = bookmarkManager;
	}

}
