package com.tencent.mtt.cardflow;

final class CloseRunnable implements Runnable {
    final CardFlowView owner;

    CloseRunnable(final CardFlowView owner) {
        super();
        this.owner = owner;
    }

    public void run() {
        // Runs the close accessor.
        CardFlowView.access$2200(this.owner);
    }
}
