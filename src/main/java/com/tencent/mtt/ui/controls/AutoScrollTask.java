/*
 * Runs as a repeating handler task while a drag pushes against an edge: it scrolls the owner by
 * speed, carries the held item along unless that would leave the content, and refreshes the drop
 * slot.
 */
package com.tencent.mtt.ui.controls;

class AutoScrollTask implements Runnable {
    final MovableListView2 owner;
    public int offsetX;
    public int speed;

    AutoScrollTask(MovableListView2 owner) {
        this.owner = owner;
        this.offsetX = 0;

        this.speed = 0;
    }

    @Override
    public void run()
    {
        SlidingItem dragItem = this.owner.dragItem;

        if (dragItem != null) {
            int speed = this.speed;
            int currentY = speed;
            // Stop moving the item once it would leave the content area
            if ((dragItem.top + speed < 0) ||
                    (dragItem.getBottom() + speed > this.owner.contentHeight))
                currentY = 0;

            dragItem.moveBy(this.offsetX, currentY);

            int dropIndex = this.owner.findDropIndex(dragItem);
            this.owner.setTargetIndex(dropIndex);
        }

        this.owner.scrollBy(this.speed, false);
        // Posting itself again with no delay keeps the loop going until stopScroll clears the flag
        // and removes the queued task.
        if (this.owner.autoScrolling)
            this.owner.handler.postDelayed(this, 0L);
    }
}
