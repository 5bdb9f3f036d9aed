/*
 * Lays out the dialog's contentView3 again when the listener registry calls onComplete. The
 * dialog's constructor registers it, and onKeyboardShown removes it.
 */
package com.tencent.mtt.view.dialog2;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.skin.Completable;

class RefreshListener
    implements Completable {

    final ActionSheetDialog dialog;

    RefreshListener(ActionSheetDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onComplete() {
        dialog.contentView3.layoutChildren();
    }
}
