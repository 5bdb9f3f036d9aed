/*
 * Pairs an item with the callbacks waiting on its load; the list is created on the first non-null
 * callback, skips ones already in it, and stays null if none are given.
 */
package com.tencent.mtt.engine.snapshot;

import java.util.ArrayList;

class LoadRequest {
    final ThumbnailManager loader;
    public IconItem item;
    public ArrayList callbacks;

    public LoadRequest(ThumbnailManager tml, IconItem item, IconLoadCallback cb) {
        this.loader = tml;
        this.item = item;

        addCallback(cb);
    }

    public void addCallback(IconLoadCallback cb) {
        if (cb != null) {
            if (callbacks == null) {
                callbacks = new ArrayList();
            }
            if (callbacks.contains(cb) == false) {
                callbacks.add(cb);
            }
        }
    }
}
