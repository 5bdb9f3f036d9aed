/*
 * When run, sets the card flow's settled flag to true and does nothing else.
 */
package com.tencent.mtt.cardflow;

class FlagResetRunnable implements Runnable {
    final CardFlowView owner;

    FlagResetRunnable(final CardFlowView owner) {
        super();
        this.owner = owner;
    }

    public void run() {
        this.owner.settled = true;
    }
}
