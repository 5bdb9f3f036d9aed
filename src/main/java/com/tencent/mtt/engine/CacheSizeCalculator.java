/*
 * Works out a cache size limit in bytes from disk space: alignedLimit yields a whole-MiB ceiling,
 * and the constructor sets the limit to a quarter of that ceiling or to the cache's current size,
 * whichever is larger.
 */
package com.tencent.mtt.engine;

import android.content.Context;

public class CacheSizeCalculator {

    private static long unknownSize = -1L;

    private final Context context;
    private final long maxSize;
    private DiskSpaceSource diskSpace;
    private long cacheLimit;

    public CacheSizeCalculator(Context context, DiskSpaceSource diskSpace,
            CacheSizeSource cacheStats) {
        this.context = context;
        this.diskSpace = diskSpace;
        // diskSpace must be assigned before this call, because computeMaxSize reads it.
        this.maxSize = computeMaxSize();
        this.cacheLimit = Math.max(maxSize / 4, cacheStats.getSize());
    }

    // Result is rounded up to whole megabytes, or 0 when below one megabyte
    static long alignedLimit(long diskSize, long availableDiskSpace) {

        long result = 0;

        if (diskSize > 0 && availableDiskSpace > 0 && availableDiskSpace <= diskSize) {
            // The disk share shrinks as the disk grows: 16 GiB is 16384 MiB, its log10 floors to
            // 4, so the divisor is 2 << 4 = 32 and the share is 512 MiB; half the free space then
            // caps it.
            long limit = (long) Math.min(
                    Math.floor(diskSize / (2 << (int) Math.floor(Math.log10(diskSize / (1 << 20))))),
                    Math.floor(availableDiskSpace / 2));

            if (limit >= 1 << 20) {
                // Example: a limit of 125,000,000 bytes is 119 MiB plus a remainder, so it becomes
                // 120 MiB, which is 125,829,120 bytes.
                result = (1 << 20) * ( ( limit / (1 << 20) ) + ( ( limit % (1 << 20) != 0 ) ? 1
                        : 0 ));
            }
        }

        return result;
    }

    private long computeMaxSize() {
        final long available = diskSpace.getAvailableBytes();
        final long total = diskSpace.getTotalBytes();

        return alignedLimit(total, available);
    }

    public long getCacheLimit() {
        return cacheLimit;
    }

}
