/*
 * Runnable that hands a pending swap to the owner's commitSwap on the handler thread.
 */
package com.tencent.mtt.ui.controls;

final class CommitSwapTask
implements Runnable
{
final MovableListView2 owner;

CommitSwapTask(MovableListView2 owner)
{
this.owner = owner;
}

@Override
public void run()
{
this.owner.commitSwap();
}
}
