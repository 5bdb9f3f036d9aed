/*
 * Watches the URL field of a BookmarkEditPage. A blank URL reports a stats event, then hideOverlay
 * re-checks the title field, so a URL edit only refreshes the save button against the current
 * title.
 */
package com.tencent.mtt.bookmark2;

import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.ui.controls.EditTextListener;

class ClearUrlListener implements EditTextListener {
    final BookmarkEditPage host;

    ClearUrlListener(BookmarkEditPage host) {
        this.host = host;
    }

    @Override
    public void onTextChanged(String s) {
        if (TextUtils2.isBlank(s)) {
            StatsReporter.getInstance().report(
                    "Bookmark",
                    "Bookmark-Edit\u2192\u6e05\u7a7aURL",
                            "", Long.valueOf(0L));
        }
        this.host.hideOverlay();
    }
}
