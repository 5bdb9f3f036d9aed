/*
 * Throttles item-info requests: at most three items are pending (posted or in flight) and the rest
 * wait in arrival order. enqueue either posts an item, which adds it to pending and sends a
 * delayed message to QueueHandler on the main thread, or parks it in waiting. The handler calls
 * requestIcon, whose BatchInfoListener later calls finishLoad or failLoad. Each of those removes
 * the item from pending and posts the head of waiting, so the next item starts only when a pending
 * one ends. Both queues match items by reference.
 */
package com.tencent.mtt.engine.snapshot;

import android.os.Handler;
import android.os.Message;

import com.tencent.mtt.engine.AppEngine;

import java.util.ArrayList;
import java.util.Vector;

public class LoadQueue {

    // pending and waiting queue: after pending queue will be full, the items
    // added to the queue later will be put into the waiting queue,
    // and later will be moved into the pending queue when the loading of
    // elements in the pending queue has finished.
    private final static int MAX_PENDING_ENTRIES = 3;

    private SnapshotManager store = null;
    private Vector pendingItems = new Vector();
    private Vector waitingItems = new Vector();
    private Handler handler = new QueueHandler(this);

    public LoadQueue(SnapshotManager st) {
        this.store = st;
    }

    private int pendingCount() {
        return pendingItems.size();
    }

    private boolean addPending(IconItem item) {
        boolean ret = false;

        synchronized (this.pendingItems) {
            if (pendingItems.contains(item) == false) {
                ret = pendingItems.add(item);
            }
        }

        return ret;
    }

    private void dispatchNext() {

        if (this.waitingItems.size() >= 1) {
            IconItem item = null;

            synchronized (this.waitingItems) {
                item = (IconItem) this.waitingItems.remove(0);
            }

            postLoad(item);
        }
    }

    private void postLoad(IconItem item) {
        if (item != null) {
            this.addPending(item);
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.obj = item;
            // The request is sent 100 ms later on the main looper; clearQueues drops messages
            // still waiting here.
            handler.sendMessageDelayed(msg, 100);
        }
    }

    private boolean addWaiting(IconItem item) {
        boolean ret = false;

        synchronized (this.waitingItems) {
            if (this.waitingItems.contains(item) == false) {
                ret = this.waitingItems.add(item);
            }
        }

        return ret;
    }

    final void requestIcon(IconItem item) {
        if (item != null) {
            BatchInfoListener listener = new BatchInfoListener(this, item);

            ArrayList list = new ArrayList();

            Integer uuid = Integer.valueOf(item.uuid);
            list.add(uuid);

            // The item is reported as modified before its one-element id list is sent.
            this.notifyStarted(item);

            AppEngine.getInstance().getAppRequestManager()
                    .requestBatchAppBasic(0, list, listener);
        }
    }

    private boolean isQueued(IconItem item) {
        return (this.pendingItems.contains(item) == true || this.waitingItems
                .contains(item) == true);
    }

    private void notifyStarted(IconItem item) {
        this.store.notifyItemModified(item);
    }

    /**
     * Success reindexes the item in the snapshot manager while failure only reports it modified;
     * both then free the slot and start the next waiting item, if any.
     */
    final void finishLoad(IconItem item) {
        this.store.reindex(item);

        synchronized (this.pendingItems) {
            this.pendingItems.remove(item);
        }

        this.dispatchNext();
    }

    final void failLoad(IconItem item) {
        this.store.notifyItemModified(item);

        synchronized (this.pendingItems) {
            this.pendingItems.remove(item);
        }

        this.dispatchNext();
    }

    public void clearQueues() {
        synchronized (this.pendingItems) {
            this.pendingItems.clear();
        }

        synchronized (this.waitingItems) {
            this.waitingItems.clear();
        }

        // Requests already sent are not cancelled; their later finishLoad or failLoad still runs,
        // finds no waiting item and starts nothing.
        handler.removeMessages(1);
    }

    public void enqueue(IconItem item) {
        // Ignores null items, items of type -1, uuids below 1 and items already in either queue;
        // e.g. with three pending a fourth item goes to waiting.
        if (item != null && item.type != -1 && item.uuid >= 1
                && !isQueued(item)) {
            if (this.pendingCount() >= MAX_PENDING_ENTRIES) {
                this.addWaiting(item);
            } else {
                postLoad(item);
            }
        }
    }
}
