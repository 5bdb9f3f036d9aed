/*
 * Holds the grouped history list that a BookmarkDialog shows and keeps it in step with the history
 * manager. In mode 1, reload fetches the groups and clearAll empties the store, and both then
 * notify the owner through refreshHistory. In any other mode, groups stays null and clearAll
 * returns false. removeChildren deletes the chosen entries from storage first, then from their
 * in-memory groups, prunes groups left empty and tells the owner which entries went.
 */
package com.tencent.mtt.bookmark2;

import android.content.Context;

import com.tencent.mtt.device.CommonUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.history.HistoryGroup;

import java.util.Iterator;
import java.util.List;

public class BookmarkDataAdapter {
    private BookmarkDialog owner;
    private List groups;
    private int mode;

    public BookmarkDataAdapter(Context c1, BookmarkDialog h1, int mode2) {
        super();
        this.owner = h1;
        this.mode = mode2;
    }

    public int getCount() {
        // groups is null until reload runs in mode 1, so this gives 0 rather than failing.
        return this.groups == null ? 0 : this.groups.size();
    }

    public long getChildId(int groupid, int childid) {
        // Both positions are cast to short before combineShorts packs them, so a value above 32767
        // wraps; for example, 32768 becomes -32768.
        return CommonUtils.combineShorts(((short) groupid), ((short) childid));
    }


    public Object getGroup(int groupPosition) {
        // A null list or a position past the end gives null, and getChild passes that null on.
        return (this.groups == null || groupPosition >= this.groups.size()) ?
                null : this.groups.get(groupPosition);
    }


    public Object getChild(int groupPosition, int childPosition) {
        HistoryGroup b1 = (HistoryGroup) this.getGroup(groupPosition);
        return b1 == null || childPosition >= b1.getItems().size() ?
                null : b1.getItems().get(childPosition);
    }

    public void reload() {
        if(this.mode == 1) {
            this.groups = AppEngine.getInstance().getHistoryManager().getGroupedHistory();
        }

        // refreshHistory runs even when the mode is not 1 and nothing was loaded.
        this.owner.refreshHistory();
    }

    public boolean clearAll() {
        boolean result = false;
        if(this.mode == 1) {
            result = AppEngine.getInstance().getHistoryManager().clearHistory();
        }

        // The local list is cleared only after storage reports success, so a failed clear leaves
        // the shown groups as they were.
        if(result && this.groups != null) {
            this.groups.clear();
            this.owner.refreshHistory();
        }

        return result;
    }

    public boolean removeChildren(List groupIds, List uris) {
        boolean result = false;
        if(uris != null && uris.size() > 0) {
            result = AppEngine.getInstance().getHistoryManager().deleteHistoryEntries(uris);
            if(result) {
                // uris and groupIds are parallel: the i-th entry is removed from the i-th group.
                // For example, uris [a, b] with groupIds [G1, G1] removes both a and b from G1.
                for(int i = 0; i < uris.size(); ++i) {
                    ((HistoryGroup) groupIds.get(i)).getItems().remove(uris.get(i));
                }

                // drop groups left without items
                if(this.groups != null && this.groups.size() > 0) {
                    // An Iterator is used because removing from the list inside a for-each loop
                    // would throw ConcurrentModificationException.
                    Iterator iter = this.groups.iterator();
                    while (iter.hasNext()) {
                        HistoryGroup b1 = (HistoryGroup) iter.next();
                        if(b1.getItems().size() == 0) {
                            iter.remove();
                        }
                    }
                }

                this.owner.removeHistoryItems(uris);
            }
        }

        return result;
    }
}
