/*
 * Content observer that, once the bookmark manager is loaded, refreshes the adapter whenever
 * bookmark content changes. It passes the adapter's dirty flag as forceRefresh, so after a local
 * delete the reload happens without notifying the dialog.
 */
package com.tencent.mtt.bookmark2;

import android.database.ContentObserver;
import android.os.Handler;

import com.tencent.mtt.engine.AppEngine;

class BookmarkObserver extends ContentObserver {
    
    final BookmarkListAdapter adapter; 
    
    BookmarkObserver(BookmarkListAdapter adapter, Handler handler) {
        super(handler);
        this.adapter = adapter;
    }
    
    @Override
    public  void onChange(boolean selfChange) {
        if (AppEngine.getInstance().getBookmarkManager().isLoaded()) {
            adapter.refresh(adapter.dirty);
        }                    
    }

}
