/*
 * A Comparator that orders File objects by lastModified; compare casts both arguments to File, so
 * any other element type throws ClassCastException.
 */
package com.tencent.mtt.ui.download;

import java.io.File;
import java.util.Comparator;

class ModifiedTimeComparator implements Comparator {
    final FileChooser owner;

    ModifiedTimeComparator(FileChooser chooser) {
        this.owner = chooser;
    }

    // newest files first
    public int compareByTime(File f1, File f2) {
        // With f1 at 100 and f2 at 200, this returns 1, so f1 is sorted after the newer f2.
        if (f1.lastModified() < f2.lastModified()) {
            return 1;
        } else if (f1.lastModified() > f2.lastModified()) {
            return -1;
        } else return 0;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareByTime((File) first, (File) second);
    }
}
