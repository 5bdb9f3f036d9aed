/*
 * Main-thread handler for LoadQueue: a message with what 1 carries an IconItem and triggers
 * requestIcon; other messages are ignored.
 */
package com.tencent.mtt.engine.snapshot;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class QueueHandler extends Handler {

    final LoadQueue queue;

    public QueueHandler(LoadQueue lq) {
        super(Looper.getMainLooper());
        this.queue = lq;
    }

    public void handleMessage(Message msg) {
        if (1 == msg.what) {
            this.queue.requestIcon((IconItem) msg.obj);
        }
    }
}
