/*
 * Imports card entries on a background thread and then refreshes the owning card from that same
 * thread. When any entry is imported, the cards are reloaded and laid out again. When the entries
 * include edge cards, the owning card's icon is loaded again with the start page as the callback.
 */
package com.tencent.mtt.cardflow;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.snapshot.SnapshotManager;

import java.util.ArrayList;

class SaveThread extends Thread {
    final CardStackView owner;
    final ArrayList items;

    SaveThread(final CardStackView owner, final ArrayList items) {
        super();
        this.owner = owner;
        this.items = items;
    }

    public void run() {
        SnapshotManager manager = AppEngine.getInstance().getSnapshotManager();
        int count = manager.importEntries(this.items, true);
        // Both follow-up steps are skipped when the owner card is missing or deleted, although the
        // import has already run by then.
        if(this.owner.ownerCard != null && !this.owner.ownerCard.isDeleted()) {
            if(count > 0) {
                this.owner.reloadCards(true);
                this.owner.relayoutCards();
            }

            if(this.owner.hasEdgeCards(this.items)) {
                StartPageView controller = StartPageView.getInstance();
                manager.loadIcon(this.owner.ownerCard.getIndex(), controller);
            }
        }
    }
}
