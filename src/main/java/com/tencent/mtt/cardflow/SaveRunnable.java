package com.tencent.mtt.cardflow;

import com.tencent.mtt.engine.BrowserController;

class SaveRunnable implements Runnable {
    final CardStackView owner;

    SaveRunnable(final CardStackView owner) {
        super();
        this.owner = owner;
    }

    public void run() {
        // Skipped when there is no owning card; otherwise reloads that card's page.
        if(this.owner.ownerCard != null) {
            BrowserController.getInstance().getSnapshotManager().loadPage(this.owner.ownerCard.getIndex(), StartPageView.getInstance());
        }
    }
}
