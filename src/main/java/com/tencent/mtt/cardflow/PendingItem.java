/*
 * Carries an icon item and its label in one message object, which ControllerHandler unpacks for
 * setPageTitle.
 */
package com.tencent.mtt.cardflow;

import com.tencent.mtt.engine.snapshot.IconItem;

class PendingItem {
    IconItem item;
    String label;

    PendingItem() {
        super();
    }
}
