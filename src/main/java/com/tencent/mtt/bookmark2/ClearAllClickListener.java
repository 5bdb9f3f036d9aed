/*
 * Handles the confirm dialog for clearing history. Action 100 asks the owner's historyManager to
 * clear everything and shows the deleted toast only when that call returns true, while any other
 * action does nothing.
 */
package com.tencent.mtt.bookmark2;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class ClearAllClickListener implements ClickListener {
    final BookmarkDialog owner;

    ClearAllClickListener(BookmarkDialog p1) {
        this.owner = p1;
    }

    @Override
    public void onClick(ClickableControl control) {
        if(control.actionId == 100) {
            if((this.owner.historyManager).clearAll()) {
                ToastUtils.show(R.string.history_deleted, 0);
            }
        } else if(control.actionId == 101) {
        }

    }
}
