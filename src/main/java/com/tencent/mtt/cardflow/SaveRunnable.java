/*
 * Asks the snapshot manager to load the icon of the owning card, with the start page as the
 * callback, and does nothing when there is no owner card.
 */
package com.tencent.mtt.cardflow;

import com.tencent.mtt.engine.AppEngine;

class SaveRunnable implements Runnable {
    final CardStackView owner;

    SaveRunnable(final CardStackView owner) {
        super();
        this.owner = owner;
    }

    public void run() {
        if(this.owner.ownerCard != null) {
            AppEngine.getInstance().getSnapshotManager().loadIcon(this.owner.ownerCard.getIndex(), StartPageView.getInstance());
        }
    }
}
