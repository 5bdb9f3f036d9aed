/*
 * When run, sets the grid's animationsEnabled flag to true; it never clears the flag.
 */
package com.tencent.mtt.cardflow;

class EnableFlagRunnable implements Runnable {
    final ReorderableGrid owner;

    EnableFlagRunnable(final ReorderableGrid owner) {
        super();
        this.owner = owner;
    }

    public void run() {
        this.owner.animationsEnabled = true;
    }
}
