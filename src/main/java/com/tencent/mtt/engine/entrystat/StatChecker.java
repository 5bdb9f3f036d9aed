/*
 * Background thread that keeps driving EntryPvManager while it has work. Each round waits up to
 * 300000 ms (five minutes). It then ticks the manager when views are pending or in flight, the
 * network is connected and failCount is at most 3.
 */
package com.tencent.mtt.engine.entrystat;

import android.os.Process;

import com.tencent.mtt.engine.http.NetworkState;

class StatChecker extends Thread {
    final EntryPvManager owner;
    private Object waitLock;

    StatChecker(EntryPvManager manager) {
        super();
        this.waitLock = new Object();
        this.owner = manager;
    }

    @Override
    public void run() {
        this.setName("EntryStatChecker");
        // Priority 10 is Android's background thread priority.
        Process.setThreadPriority(10);
        EntryPvManager manager = EntryPvManager.getInstance();
        int idleRounds = 0;
        // Stops after two consecutive idle rounds.
        while(idleRounds < 2) {
            synchronized(this.waitLock) {
                try {
                    this.waitLock.wait(300000L);
                }
                catch(InterruptedException e) {
                }
            }

            int size = manager.pendingPvs.size();
            if(manager.sendingPvs != null) {
                size += manager.sendingPvs.size();
            }

            if(size != 0 && NetworkState.isConnected() && manager.failCount <= 3) {
                manager.onCheckerTick();
                idleRounds = 0;
                continue;
            }

            ++idleRounds;
        }

        // Cleared on exit so the next startChecker call starts a fresh thread.
        EntryPvManager.statChecker = null;
    }
}
