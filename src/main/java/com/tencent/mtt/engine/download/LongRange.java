/*
 * A mutable pair of long bounds; nothing in it ties start to end.
 */
package com.tencent.mtt.engine.download;

public class LongRange {
    public long start, end;
    public LongRange(long start, long end)
    {
        this.start = start;
        this.end = end;
    }
}
