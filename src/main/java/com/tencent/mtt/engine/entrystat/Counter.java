/*
 * Holds one counter's value and timestamp along with its type; CounterStore creates three of these
 * and persists their value and timestamp pairs.
 */
package com.tencent.mtt.engine.entrystat;

public class Counter {
    private int type;
    private long value;
    private long timestamp;

    /**
     * Starts with value and timestamp both zero.
     */
    public Counter(int type) {
        this(type, 0L, 0L);
    }

    public Counter(int countType, long countValue, long ts) {
        super();
        this.type = countType;
        this.value = countValue;
        this.timestamp = ts;
    }

    public long getValue() {
        return this.value;
    }

    public void setValue(long count) {
        this.value = count;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long ts) {
        this.timestamp = ts;
    }
}
