package com.tencent.mtt.cardflow;

final class ResetRunnable implements Runnable {
    final CardFlowView owner;

    ResetRunnable(final CardFlowView owner) {
        super();
        this.owner = owner;
    }

    public void run() {
        // Runs 300 ms after the exit fade of edit mode started: flag 4 is cleared, the items are
        // shown fully opaque again, and edit mode ends, which commits the moves made meanwhile.
        this.owner.stopAnimations(4);
        this.owner.resetItemAlpha();
        this.owner.leaveEditMode();
    }
}
