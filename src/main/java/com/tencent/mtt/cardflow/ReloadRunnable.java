/*
 * When run, tells the start page to apply its pending moves.
 */
package com.tencent.mtt.cardflow;

class ReloadRunnable implements Runnable {
    final StartPageView controller;

    ReloadRunnable(final StartPageView controller) {
        super();
        this.controller = controller;
    }

    public void run() {
        this.controller.applyPendingMoves();
    }
}
