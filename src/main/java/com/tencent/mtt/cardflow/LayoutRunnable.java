/*
 * Hit-tests the stored x and y on the grid, makes the result the dragged item and then reports a
 * layout change, so callers must set x and y before it runs.
 */
package com.tencent.mtt.cardflow;

final class LayoutRunnable implements Runnable {
    public int x;
    public int y;
    final ReorderableGrid owner;

    LayoutRunnable(final ReorderableGrid owner) {
        super();
        this.owner = owner;
    }

    public void run() {
        AppIconView item = this.owner.hitTest(0, this.x, this.y, 0, 0);
        this.owner.setDraggedItem(item);
        this.owner.onLayoutChanged();
    }
}
