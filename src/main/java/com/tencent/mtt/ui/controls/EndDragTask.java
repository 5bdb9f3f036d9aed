/*
 * Runnable that calls endDrag on its list; beginDrag posts it 150 ms after each drag step.
 */
package com.tencent.mtt.ui.controls;

final class EndDragTask
        implements Runnable
{

    EndDragTask(MovableListView movablelistview)
    {
        owner = movablelistview;
    }

    @Override
    public void run()
    {
        owner.endDrag();
    }

    final MovableListView owner;
}
