package com.tencent.mtt.cardflow;

/**
 * Runs one scrollStep of the grid.
 */
class ScrollStepRunnable implements Runnable {
    final ReorderableGrid owner;

    ScrollStepRunnable(final ReorderableGrid owner) {
        super();
        this.owner = owner;
    }

    public void run() {
        this.owner.scrollStep();
    }
}
