package com.tencent.mtt.cardflow;

final class ResetRunnable implements Runnable {
    final CardFlowView owner;

    ResetRunnable(final CardFlowView owner) {
        super();
        this.owner = owner;
    }

    public void run() {
        // Flag 4 is cleared before the accessor runs.
        this.owner.canScrollBy(4);
        this.owner.resetItemAlpha();
    }
}
