/*
 * When run, tells the card stack to reset the states of its cards.
 */
package com.tencent.mtt.cardflow;

class RefreshRunnable implements Runnable {
    final CardStackView owner;

    RefreshRunnable(final CardStackView owner) {
        super();
        this.owner = owner;
    }

    public void run() {
        this.owner.resetCardStates();
    }
}
