/*
 * Runnable that passes the owner's last child index to setTargetIndex, posted by startItemDrag.
 */
package com.tencent.mtt.ui.controls;

final class ReselectTask
implements Runnable
{
final MovableListView2 owner;

ReselectTask(MovableListView2 owner)
{
this.owner = owner;
}

@Override
public void run()
{
this.owner.setTargetIndex(this.owner.getChildCount() - 1);
}
}
