/*
 * Wraps a bookmark query cursor so it still acts as a CrossProcessCursor, passing window filling
 * and move callbacks to the wrapped cursor while CursorWrapper handles everything else.
 */
package com.tencent.qbx.providers.bookmarks;

import android.database.CrossProcessCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.CursorWrapper;

class BookmarkCursor extends CursorWrapper implements CrossProcessCursor {
	
	final BookmarkProvider provider;
	private CrossProcessCursor delegate;

	/**
	 * Creates a cursor wrapper.
	 * 
	 * @param cursor
	 *            The underlying cursor to wrap.
	 */
	public BookmarkCursor(BookmarkProvider provider, Cursor cursor) {
		super(cursor);
		this.provider = provider;
		// The cast throws ClassCastException unless the given cursor implements
		// CrossProcessCursor.
		this.delegate = (CrossProcessCursor) cursor;

	}

	public void fillWindow(int position, CursorWindow window) {
		this.delegate.fillWindow(position, window);
	}

	public CursorWindow getWindow() {
		return this.delegate.getWindow();
	}

	public boolean onMove(int oldPosition, int newPosition) {
		return this.delegate.onMove(oldPosition, newPosition);
	}
}
