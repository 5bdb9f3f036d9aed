/*
 * When run, calls the card flow's onLongPress; it keeps no state of its own.
 */
package com.tencent.mtt.cardflow;

class SettleRunnable implements Runnable {
    final CardFlowView owner;

    SettleRunnable(final CardFlowView owner) {
        super();
        this.owner = owner;
    }

    public void run() {
        this.owner.onLongPress();
    }
}
