/*
 * Runnable posted with a delay that calls the owner's endDrag to finish a reorder step.
 */
package com.tencent.mtt.ui.controls;

final class EndDragTask2
implements Runnable
{
final MovableListView2 owner;

EndDragTask2(MovableListView2 owner)
{
this.owner = owner;
}

@Override
public void run()
{
this.owner.endDrag();
}
}
