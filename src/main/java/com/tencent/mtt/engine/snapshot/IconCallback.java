package com.tencent.mtt.engine.snapshot;

/**
 * Receives icon lifecycle events: addition, replacement, removal, load start, failure, success and update.
 */
public interface IconCallback {
    public void onItemAdded(IconItem item);

    public void onItemReplaced(IconItem oldItem, IconItem newItem);

    public void onItemRemoved(IconItem item);

    public void onLoadStarted(IconItem item);

    public void onLoadFailed(IconItem item);

    public void onLoadSucceeded(IconItem item);

    public void onItemUpdated(IconItem item);
}
