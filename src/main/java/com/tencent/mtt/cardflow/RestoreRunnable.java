/*
 * When run, tells the card stack that its cards have been updated.
 */
package com.tencent.mtt.cardflow;

class RestoreRunnable implements Runnable {
    final CardStackView owner;

    RestoreRunnable(final CardStackView owner) {
        super();
        this.owner = owner;
    }

    public void run() {
        this.owner.notifyCardsUpdated();
    }
}
