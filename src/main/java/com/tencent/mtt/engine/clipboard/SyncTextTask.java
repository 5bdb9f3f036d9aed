/*
 * Background task that records one clipboard string through recordOrInsert, refreshing the newest
 * type 0 row or adding a new one.
 */
package com.tencent.mtt.engine.clipboard;

/**
 * records new clipboard text in the database
 */
class SyncTextTask implements Runnable {
    final ClipboardManagerImpl owner;
    String text = null;
    public SyncTextTask(ClipboardManagerImpl sync, String newData) {
        owner = sync;
        text = newData;
    }

    @Override
    public void run() {
        owner.recordOrInsert(text);
    }
}
