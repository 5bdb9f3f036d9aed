/*
 * Runnable that calls flushMoves on its list; handleDrag posts it 200 ms after a release.
 */
package com.tencent.mtt.ui.controls;

final class FlushMovesTask implements Runnable {

    FlushMovesTask(MovableListView movablelistview)
    {
        owner = movablelistview;
    }

    @Override
    public void run()
    {
        owner.flushMoves();
    }

    final MovableListView owner;
}
