/*
 * A listener with onStart and onStop, both taking no arguments and returning nothing.
 */
package com.tencent.mtt.cardflow;

public interface Listener {
    abstract void onStart();

    abstract void onStop();
}
