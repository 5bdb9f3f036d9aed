/*
 * Sets longPressTriggered first, then focuses the item hit at the stored x and y and lays out
 * again, so x and y must be set before it runs.
 */
package com.tencent.mtt.cardflow;

final class PageRunnable implements Runnable {
    public int x;
    public int y;
    final CardFlowView owner;

    PageRunnable(final CardFlowView owner) {
        super();
        this.owner = owner;
    }

    public void run() {
        this.owner.longPressTriggered = true;
        AppIconView item = this.owner.hitTestItem(0, this.x, this.y, 0, 0);
        this.owner.setFocusedItem(item);
        this.owner.layoutChildren();
    }
}
