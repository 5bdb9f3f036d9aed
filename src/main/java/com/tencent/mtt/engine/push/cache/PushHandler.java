/*
 * Moves push retry tasks from this handler's looper thread onto the engine's routine daemon.
 * PushManager sends what-0 messages that carry a PushTask, and the task's own delay in
 * milliseconds becomes the daemon's post delay.
 */
package com.tencent.mtt.engine.push.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mtt.engine.EngineManager;
import com.tencent.qbx.RoutineDaemon;

/**
 * PushHandler posts the PushTasks sent to it to the routine daemon, delayed by
 * each task's delay.
 */
class PushHandler extends Handler {
    final PushManager manager;

    public PushHandler(final PushManager manager, final Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0: {
            PushTask task = (PushTask) msg.obj;
            // A null task, or a delay of zero or less, is dropped here. A push whose interval
            // resolved to 0 in schedulePush therefore never runs.
            if (task != null && task.getDelay() > 0) {
                RoutineDaemon daemon = EngineManager.getInstance().getRoutineDaemon();
                // Without a daemon the task is discarded and not retried.
                if (null != daemon) {
                    daemon.postTaskDelayed(task, task.getDelay());
                }
            }
            break;
        }
        default: ;
        }
    }
}
