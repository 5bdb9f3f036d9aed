/*
 * Delayed retry task that asks the page manager to show page 153, the MenuDialog id, again.
 */
package com.tencent.mtt.dialog;

import com.tencent.mtt.engine.AppEngine;

class ShowMenuTask implements Runnable {
    final MenuDialog owner;

    ShowMenuTask(MenuDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AppEngine.getInstance().getPageManager().showPage(153, null, null, null);
    }
}
