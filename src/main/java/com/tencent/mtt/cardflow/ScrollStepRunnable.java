package com.tencent.mtt.cardflow;

/**
 * Long press on the grid: lifts the pressed item into edit mode.
 */
class ScrollStepRunnable implements Runnable {
    final ReorderableGrid owner;

    ScrollStepRunnable(final ReorderableGrid owner) {
        super();
        this.owner = owner;
    }

    public void run() {
        this.owner.handleItemTap();
    }
}
