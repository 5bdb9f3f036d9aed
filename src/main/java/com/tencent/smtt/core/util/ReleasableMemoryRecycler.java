/*
 * Runs a cleanup action after an object has been garbage-collected. register pairs the object with
 * a Releasable inside a phantom reference tied to one shared queue. A Timer task then drains that
 * queue every RECYCLING_INTERVAL milliseconds, calling each Releasable and dropping the reference.
 * The Releasable must not reference the tracked object, or the object stays reachable and is never
 * enqueued.
 */
package com.tencent.smtt.core.util;

import com.tencent.smtt.core.inf.Releasable;

import java.lang.ref.PhantomReference;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class ReleasableMemoryRecycler {

    /**
     * 60 000 ms, used both as the first delay and as the period.
     */
    private static final int RECYCLING_INTERVAL = 60 * 1000;

    private static ReleasableMemoryRecycler instance;

    private ReferenceQueue<Object> releasableQueue = new ReferenceQueue<Object>();

    /**
     * Holds each phantom reference strongly; without it the reference itself could be collected
     * and never reach the queue.
     */
    private Set<PhantomReference<?>> phantomSet =
            Collections.synchronizedSet(new HashSet<PhantomReference<?>>());

    private Timer timer = new Timer();

    private ReleasableMemoryRecycler() {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                gcForReleasables();
            }
        };
        timer.scheduleAtFixedRate(timerTask, RECYCLING_INTERVAL, RECYCLING_INTERVAL);
    }

    /**
     * Lazily creates the singleton, and the first call also starts the sweep timer.
     */
    public synchronized static ReleasableMemoryRecycler getInstance() {
        if (instance != null) {
            return instance;
        } else {
            instance = new ReleasableMemoryRecycler();
            return instance;
        }
    }

    /**
     * Called from any thread while the timer thread may be sweeping; the set is synchronized.
     */
    public void register(Object object, Releasable releasable) {
        phantomSet.add(new PhantomReferenceForRecycler(object, releasable, releasableQueue));
    }

    public void gcForReleasables() {
        Reference<?> reference;
        // poll does not block, so each sweep handles only what is already enqueued and then
        // returns.
        while ((reference = releasableQueue.poll()) != null) {
            if (reference instanceof PhantomReferenceForRecycler) {
                PhantomReferenceForRecycler referenceForRecycler = (PhantomReferenceForRecycler) reference;
                referenceForRecycler.release();
            }
            // Clearing and removing lets the reference and its Releasable be collected. Each
            // reference leaves the queue once, so its release runs at most once.
            reference.clear();
            phantomSet.remove(reference);
        }
    }

    private static class PhantomReferenceForRecycler extends PhantomReference<Object>
            implements Releasable {

        private Releasable releasable;

        public PhantomReferenceForRecycler(Object referent, Releasable releasable,
                                           ReferenceQueue<? super Object> q) {
            super(referent, q);
            this.releasable = releasable;
        }

        @Override
        public void release() {
            releasable.release();
        }

    }

}
