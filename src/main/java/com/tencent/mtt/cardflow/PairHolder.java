package com.tencent.mtt.cardflow;

import com.tencent.mtt.engine.snapshot.IconItem;

/**
 * Pair of icon items carried in a message; item and its replacement are set by the sender.
 */
class PairHolder {
    final StartPageView controller;

    PairHolder(final StartPageView controller) {
        super();
        this.controller = controller;
    }

    public IconItem item;
    public IconItem replacement;
}
