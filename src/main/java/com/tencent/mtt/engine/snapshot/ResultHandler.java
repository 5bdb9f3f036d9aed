/*
 * Main-thread handler for ThumbnailManager. A message with what 1 loads the thumbnail of the
 * LoadRequest it carries; what 2 requests it again, passing only the first callback, or null for
 * an empty list. A what-2 request whose callbacks list is null is dropped.
 */
package com.tencent.mtt.engine.snapshot;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ResultHandler extends Handler {

    final ThumbnailManager loader;

    public ResultHandler(ThumbnailManager tml) {
        super(Looper.getMainLooper());
        this.loader = tml;
    }

    public void handleMessage(Message msg) {
        int what = msg.what;

        if (1 == what) {
            if (msg.obj instanceof LoadRequest) {
                this.loader.loadThumbnail((LoadRequest) msg.obj);
            }
        } else if (2 == what && msg.obj instanceof LoadRequest) {
            LoadRequest rq = (LoadRequest) msg.obj;
            if (rq.callbacks != null) {
                this.loader.requestThumbnail(rq.item, rq.callbacks.size() > 0 ? (IconLoadCallback) rq.callbacks
                        .get(0) : null);
            }
        }
    }
}
