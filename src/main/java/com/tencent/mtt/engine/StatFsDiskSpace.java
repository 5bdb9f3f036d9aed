/*
 * Reports free and total bytes of the filesystem that holds a path, from a StatFs built once in
 * the constructor.
 */
package com.tencent.mtt.engine;

import android.os.StatFs;

public class StatFsDiskSpace implements DiskSpaceSource {

    private StatFs statFs;

    public StatFsDiskSpace(String path) {
        statFs = new StatFs(path);
    }

    @Override
    public long getAvailableBytes() {
        // Both factors are widened to long before multiplying, since block count times block size
        // overflows an int on volumes larger than 2 GiB.
        return (long) statFs.getAvailableBlocks() * (long) statFs.getBlockSize();
    }

    @Override
    public long getTotalBytes() {
        return (long) statFs.getBlockCount() * (long) statFs.getBlockSize();
    }
}
