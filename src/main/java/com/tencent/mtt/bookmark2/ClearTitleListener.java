/*
 * Watches the title field of a BookmarkEditPage. Each change reports a stats event when the text
 * is blank, then calls hideOverlay so that the save button tracks whether a title is present.
 */
package com.tencent.mtt.bookmark2;

import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.ui.controls.EditTextListener;

class ClearTitleListener implements EditTextListener {
    final BookmarkEditPage host;

    ClearTitleListener(BookmarkEditPage host) {
        this.host = host;
    }

    @Override
    public void onTextChanged(String s) {
        if (TextUtils2.isBlank(s)) {
            StatsReporter.getInstance().report(
                    "Bookmark",
                    "Bookmark-Edit\u2192\u6e05\u7a7aTitle",
                            "", Long.valueOf(0L));
        }
        this.host.hideOverlay();
    }
}
