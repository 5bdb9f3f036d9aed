/*
 * A callback with one method, invoke, which takes no data and returns nothing.
 */
package com.tencent.mtt.cardflow;

public interface Callback {
    abstract void invoke();
}
