/*
 * Filters the adapter's bookmarks against a typed query, off the main thread in performFiltering,
 * then publishes the matches back into the adapter on the main thread in publishResults. The
 * filter shares the adapter's allItems snapshot and items list. On first use it copies items into
 * allItems under adapter.lock, and every later query matches against that snapshot. A blank query
 * publishes the whole snapshot. Otherwise each bookmark whose title or URL contains the query goes
 * through adapter.addUnique, and the dialog listener is asked to reload.
 */
package com.tencent.mtt.bookmark2;

import android.widget.Filter;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.bookmark.Bookmark;

import java.util.ArrayList;
import java.util.List;

class BookmarkFilter  extends Filter {
    
    final BookmarkListAdapter adapter;
    
    BookmarkFilter(BookmarkListAdapter adapter) {
        this.adapter = adapter;
    }
    
    /**
     * Builds a fresh result list, so allItems itself is never narrowed. A query that matches
     * nothing gives an empty list with count 0.
     */
    private void filterInto(String query, Filter.FilterResults results, boolean nonLatin) {
        ArrayList all = adapter.allItems;
        ArrayList newResults = new ArrayList();
        int tLength = all.size();
        
        int i = 0;
        while (i < tLength) {
            Bookmark item = (Bookmark)all.get(i);
            boolean modified = false;
            // The match is a case-sensitive substring test on either field. The query "news"
            // matches a URL containing "news" but not a title of "Daily News". A null title or URL
            // simply fails that half of the test.
            modified = (item.getTitle() != null && item.getTitle().contains(query)) || (item.getUrl() != null && item.getUrl().contains(query));
            
            if (modified) {
                // addUnique gets a new Bookmark built from the item. It drops URLs already present
                // in the result and fills blank titles.
                adapter.addUnique(newResults, new Bookmark(item));
            }
            
            i++;
            
        }
        
        results.values = newResults;
        results.count = newResults.size();
    }
    
    /**
     * Returns true as soon as one char above 0xFF, outside Latin-1, is found. "abc" gives false,
     * while any CJK character gives true.
     */
    private boolean containsNonLatin(CharSequence query) {
        final int len = query.length();
        boolean hasNonLatin = false;
        for (int i = 0; i < len; i++) {
            char c = query.charAt(i);
            if (c > 0xFF) {
                hasNonLatin = true;
                break;
            }
        }        
        return hasNonLatin;
    }
    
    /**
     * Auto-complete text for a chosen result is the bookmark's URL. Any non-Bookmark value
     * converts to an empty string.
     */
    @Override
    public CharSequence convertResultToString(Object resultValue) {
        String result;
        
        if (resultValue instanceof Bookmark) {
            result = ((Bookmark)resultValue).getUrl();
        } else {
            result = "";
        }
        
        return result;
    }
    
    @Override
    protected FilterResults performFiltering(CharSequence prefix) {
        Filter.FilterResults results = new Filter.FilterResults();

        // The snapshot is taken once, under adapter.lock, from the list currently shown. On
        // OutOfMemoryError memory is released and allItems stays null.
        if (adapter.allItems == null) { //protect against OOM
            try
            {
                synchronized (adapter.lock) {
                    adapter.allItems = new ArrayList(adapter.items);
                }
            } catch (OutOfMemoryError e)
            {
                AppEngine.getInstance().releaseMemory(0);         
            }
        }

        if (prefix == null || prefix.length() == 0) { //if the filter criteria is blank, reset to the full list
            results.values = adapter.allItems;
            results.count = adapter.allItems.size();
        } else {

            boolean hasNonLatin = containsNonLatin(prefix);

            String query = prefix.toString();
            try
            {
                filterInto(query, results, hasNonLatin);
            } catch (OutOfMemoryError e)
            {
                EngineManager.getInstance().releaseMemory(0);               
            }

        }
        
        return results;
        
    }
    
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        
        // A null results.values, for example when filterInto ran out of memory before assigning
        // it, becomes an empty list so the adapter never holds null.
        adapter.items = (List) results.values;
        if (adapter.items == null) {
            adapter.items = new ArrayList();
        }
        
        adapter.listener.reloadIfNeeded();        
    }
    
}
