package com.tencent.mtt.cardflow;

import com.tencent.mtt.ui.view.TitleBar;

/**
 * Fling step: the sign of velocity picks the direction, and zero moves nothing.
 */
class FlingRunnable implements Runnable {
    final CardFlowView owner;
    public int velocity;
    public int distance;

    FlingRunnable(final CardFlowView owner) {
        super();
        this.owner = owner;
        this.velocity = 0;
        this.distance = 0;
    }

    public void run() {
        // Without a focused item the fling does nothing.
        if(this.owner.focusedItem != null) {
            if(this.velocity > 0) {
                this.owner.flingForward();
                TitleBar titleBar = this.owner.getTitleBar();
                if(titleBar != null) {
                    // Touch on the title bar is turned back on after a fling in either direction.
                    titleBar.setTouchEnabled(true);
                }
            }
            else if(this.velocity < 0) {
                this.owner.flingBackward();
                TitleBar titleBar = this.owner.getTitleBar();
                if(titleBar != null) {
                    titleBar.setTouchEnabled(true);
                }
            }

            // Called for any non-zero or zero velocity once a focused item exists.
            CardFlowView.access$2400(this.owner);
        }
    }
}
