/*
 * Holds the bookmark list shown by the dialog listener and keeps it in step with the bookmark
 * store. items is reloaded from the bookmark manager for the listener's current folder. A content
 * observer registered on BookmarkContract.CONTENT_URI refreshes it when the store changes.
 * Additions and deletions go through the manager first and touch the local list only on success.
 * allItems and lock are shared with BookmarkFilter, which snapshots items once and publishes
 * filtered results back into items.
 */
package com.tencent.mtt.bookmark2;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.widget.Filter;
import android.widget.Filterable;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.bookmark.Bookmark;
import com.tencent.mtt.bookmark.BookmarkContract;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BookmarkListAdapter implements Filterable {
	private Context context;
	private BookmarkFilter filter;	
	/**
	 * Unfiltered snapshot used by BookmarkFilter. It is null until the first filtering copies
	 * items into it.
	 */
	ArrayList allItems;
	
	final Object lock = new Object();
	
	/**
	 * The list currently shown: either the folder's children or the latest filter result.
	 */
	List                       items;

    /**
     * When true, observer callbacks call refresh with forceRefresh set, so items reload without
     * asking the dialog to redraw.
     */
    boolean dirty = false;
    private ContentObserver observer = new BookmarkObserver(this, new Handler());

    BookmarkDialog listener;

    public BookmarkListAdapter(Context context, BookmarkDialog listener) {
        this.context = context;
        this.listener = listener;        
        // Descendant URIs also notify. The registration lasts until unregisterObserver is called.
        context.getContentResolver().registerContentObserver(BookmarkContract.CONTENT_URI, true, observer);
    }
	      
    /**
     * Blank titles are replaced with a default; an item whose URL is already in l is skipped.
     * Existing items with a null URL never count as duplicates.
     */
    final void addUnique(List l, Bookmark item) {
        
        if (item.getTitle() == null || item.getTitle().length() == 0) { item.setTitle(ResourceUtils.getString(R.string.desktop_tag)); }
        
        for (Iterator j = l.iterator(); j.hasNext();) {
            Bookmark  tItem = (Bookmark)j.next();
            // Each call scans the whole list, so filling a list of n items costs O(n²)
            // comparisons. A new item with a null URL never matches an existing one.
            if (tItem.getUrl() != null && tItem.getUrl().equals(item.getUrl())) {
                return;
            }
        }        
        l.add(item);
    }
    
    private void reloadItems() {
        // Both branches list the current folder's children. The only difference is the second
        // listChildren argument, which is true at the root.
        if (listener.isAtRoot()) {
            items = 
                AppEngine.getInstance().getBookmarkManager().listChildren(listener.getCurrentFolder().getUuid(), true, true);
        } else {
            items = 
                AppEngine.getInstance().getBookmarkManager().listChildren(listener.getCurrentFolder().getUuid(), false, true);
        }
    }

    public List getItems() {
        return items;
    }
        
    public void unregisterObserver() {
        context.getContentResolver().unregisterContentObserver(observer);
    }
    
    public void removeItems(List itemsToDelete) {
        // The flag is set before the delete, whatever its outcome. Later observer callbacks
        // therefore skip listener.reloadIfNeeded.
        dirty = true;
        if (AppEngine.getInstance().getBookmarkManager().deleteBookmarks(itemsToDelete)) {

            for (Iterator i = itemsToDelete.iterator(); i.hasNext();) {
                Bookmark bookmarkToDelete = (Bookmark)i.next();
                for (Iterator j = items.iterator(); j.hasNext();) {
                    Bookmark item = (Bookmark)j.next();
                    // Items are matched by id, not identity, and every local item with that id is
                    // removed. This happens only when the manager reports success.
                    if (item.getId() == bookmarkToDelete.getId()) {
                        j.remove();
                    }
                }
            }
        }
    }
	
    /**
     * Does nothing until the manager is loaded. With forceRefresh true the list is reloaded
     * silently, without notifying the dialog.
     */
    public void refresh(boolean forceRefresh) {
        if (AppEngine.getInstance().getBookmarkManager().isLoaded()) {
            reloadItems();
            
            if (!forceRefresh) {
                listener.reloadIfNeeded();
            }
        }
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean addItem(Bookmark item) {
        if (items == null) {
            items = new ArrayList();
        }
        
        try {
            // A negative id or any exception makes this return false and leaves items unchanged.
            // Only a successful add reloads the folder and notifies the dialog.
            long id = AppEngine.getInstance().getBookmarkManager().addBookmark(item);
            if (id >= 0) {
                reloadItems();            
                listener.reloadIfNeeded();
                return true;
            }            
        } catch (Exception e) {
            
        }
        
        return false;
    }
  

    public boolean deleteItem(Bookmark bookmark) {
        // Only the store is changed here. The local items list is left as it is.
        return AppEngine.getInstance().getBookmarkManager().deleteBookmarks(java.util.Collections.singletonList(bookmark));
    }
    
    @Override
    public Filter getFilter() {
        // Created lazily, so one filter instance serves this adapter.
        if (filter == null) {
            filter = new BookmarkFilter(this);
        }            
        return filter;
    }

}
