package com.tencent.mtt.cardflow;

/**
 * Auto-scroll tick: moves the dragged item and the grid by the offsets, then reposts itself every
 * 10 ms while auto scrolling.
 */
class ScrollRunnable implements Runnable {
    final ReorderableGrid owner;
    public int offsetX;
    public int offsetY;

    ScrollRunnable(final ReorderableGrid owner) {
        super();
        this.owner = owner;
        this.offsetX = 0;
        this.offsetY = 0;
    }

    public void run() {
        boolean canScroll = true;
        if(this.owner.draggedItem != null) {
            AppIconView item = this.owner.draggedItem;
            // getPageCount is the scroll offset in pixels, tested against the top and the last
            // offset at which the view still shows the content's bottom.
            int offset = this.owner.getPageCount();
            int dy = this.offsetY;
            // Stop moving once the scroll would pass the top or bottom of the content
            if(offset + dy <= 0 || offset + dy + this.owner.height >= this.owner.contentHeight) {
                dy = 0;
                canScroll = false;
            }
            item.offsetPosition(this.offsetX, dy);
        }

        if(canScroll) {
            // downY moves with the content so the drag stays anchored to the finger.
            this.owner.downY = this.owner.downY + this.offsetY;
            this.owner.scrollByAndRefresh(this.offsetY, false, false);
        }
        else {
            // Hitting an edge stops auto scrolling, which ends the repost loop below.
            this.owner.stopAutoScroll();
        }

        if(this.owner.autoScrolling) {
            this.owner.handler.postDelayed(this, 10L);
        }
    }
}
