/*
 * Reports a cache's current size; CacheSizeCalculator uses it as a lower bound for its limit.
 */
package com.tencent.mtt.engine;

public interface CacheSizeSource {
    public long getSize();
}
