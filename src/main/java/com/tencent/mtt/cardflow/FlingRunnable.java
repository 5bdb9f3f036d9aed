package com.tencent.mtt.cardflow;

import com.tencent.mtt.ui.view.ControlHost;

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
                this.owner.nextPage();
                ControlHost titleBar = this.owner.getTitleBar();
                if(titleBar != null) {
                    // Touch on the title bar is turned back on after a fling in either direction.
                    titleBar.setTouchEnabled(true);
                }
            }
            else if(this.velocity < 0) {
                this.owner.previousPageNavigate();
                ControlHost titleBar = this.owner.getTitleBar();
                if(titleBar != null) {
                    titleBar.setTouchEnabled(true);
                }
            }

            // (The other version called a further CardFlowView step here through a compiler
            // accessor with no name left; nothing creates this runnable in this program.)
        }
    }
}
