/*
 * When run, makes the card flow lay out its children again.
 */
package com.tencent.mtt.cardflow;

class LayoutUpdateRunnable implements Runnable {
    final CardFlowView owner;

    LayoutUpdateRunnable(final CardFlowView owner) {
        super();
        this.owner = owner;
    }

    public void run() {
        this.owner.layoutChildren();
    }
}
