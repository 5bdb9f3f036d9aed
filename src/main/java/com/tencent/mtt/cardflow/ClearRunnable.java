/*
 * When run, reloads the card stack's cards by calling reloadCards with false.
 */
package com.tencent.mtt.cardflow;

class ClearRunnable implements Runnable {
    final CardStackView owner;

    ClearRunnable(final CardStackView owner) {
        super();
        this.owner = owner;
    }

    public void run() {
        this.owner.reloadCards(false);
    }
}
