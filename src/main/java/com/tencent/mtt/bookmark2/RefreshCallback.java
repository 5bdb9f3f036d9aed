/*
 * On each completion from the listener registry, reapplies the current skin to the host page's
 * rootPanel. BookmarkEditPage registers this callback in its constructor and removes it in onBack.
 */
package com.tencent.mtt.bookmark2;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.skin.Completable;

class RefreshCallback implements Completable {
    final BookmarkEditPage host;

    RefreshCallback(BookmarkEditPage host) {
        this.host = host;
    }

    @Override
    public void onComplete() {
        AppEngine.getInstance().getSkinManager().applyToControl(host.rootPanel);
    }
}
