/*
 * Callback notified when a page-flip animation has finished.
 */
package com.tencent.mtt.m.pageflip;

public interface FlipListener {
    public void onFlipFinished();
}
