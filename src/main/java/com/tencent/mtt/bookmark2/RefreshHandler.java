/*
 * Handles message 101, which BookmarkEditPage.onStart posts 500 ms after start, and ignores other
 * codes. If the page is still open, it commits the title field's edit state and opens its editor.
 */
package com.tencent.mtt.bookmark2;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final BookmarkEditPage host;

    RefreshHandler(BookmarkEditPage t1) {
        // The no-argument Handler constructor binds to the current thread's Looper, and it throws
        // if that thread has none.
        super();
        this.host = t1;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case 101: {
                // The check skips pages that closed during the delay.
                if (this.host.opened) {
                    this.host.titleInput.commitEdit();
                    this.host.titleInput.showEditor();
                }

                return;
            }
        }

        return;
    }

}
