package com.tencent.mtt.ads.carousel;

import java.util.ArrayList;

/**
 * Deferred task that hands loaded items to the owner view.
 */
class DeferredLoad implements Runnable {

    final PushNavigationView owner;
    final ArrayList items;

    /**
     * Create a task that updates the owner with the given items.
     *
     * @param owner {@link PushNavigationView} instance
     * @param items the loaded items
     */
    DeferredLoad(PushNavigationView owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    /**
     * Items are handed over first, so refreshIfReady checks against the new list.
     */
    @Override
    public void run() {
        owner.updateItems(items);
        owner.refreshIfReady();
    }
}
