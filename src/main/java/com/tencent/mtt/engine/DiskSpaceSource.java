/*
 * Gives free and total disk bytes, so CacheSizeCalculator can work from any source.
 */
package com.tencent.mtt.engine;

public interface DiskSpaceSource {
    long getAvailableBytes();

    long getTotalBytes();
}
