/*
 * Scrolls the list step by step while an item is dragged at its top or bottom edge. Each run
 * nudges the selected item by speed, updates the drop target, scrolls the owner by speed, and
 * reposts itself until the owner's scrolling flag is cleared.
 */
package com.tencent.mtt.ui.controls;

class AutoScroller
        implements Runnable
{

    AutoScroller(MovableListView movablelistview)
    {
        owner = movablelistview;
        offsetX = 0;
        speed = 0;
    }

    @Override
    public void run()
    {
        SlidingItem slidingitem = owner.selectedItem;
        if (slidingitem != null)
        {
            int dy = speed;
            int top = slidingitem.top;
            int bottom = slidingitem.getBottom();
            // A vertical step that would push the item above 0 or past contentHeight is dropped,
            // while the horizontal offsetX is still applied.
            if ((top + dy < 0) || (bottom + dy > owner.contentHeight))
            {
                dy = 0;
            }
            slidingitem.moveBy(offsetX, dy);
            int target = owner.findTargetIndex(slidingitem);
            owner.setTargetIndex(target);
        }
        owner.scrollBy(speed, false);
        if (owner.scrolling)
        {
            owner.handler.postDelayed(this, 0L);
            return;
        } else
        {
            return;
        }
    }

    final MovableListView owner;
    public int offsetX;
    public int speed;
}
