/*
 * When run, tells the card flow to quit its worker thread.
 */
package com.tencent.mtt.cardflow;

final class CloseRunnable implements Runnable {
    final CardFlowView owner;

    CloseRunnable(final CardFlowView owner) {
        super();
        this.owner = owner;
    }

    public void run() {
        this.owner.quitWorkerThread();
    }
}
