/*
 * Runnable that makes the owner report its queued move records to the listener.
 */
package com.tencent.mtt.ui.controls;

final class FlushMovesTask2
implements Runnable
{
final MovableListView2 owner;

FlushMovesTask2(MovableListView2 owner)
{
this.owner = owner;
}

@Override
public void run()
{
this.owner.flushMoves();
}
}
