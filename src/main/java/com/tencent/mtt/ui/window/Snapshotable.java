/*
 * Contract for views that produce Bitmaps: a positioned, scaled snapshot or a sized thumbnail.
 */
package com.tencent.mtt.ui.window;

import android.graphics.Bitmap;

/**
 * 可以计算快照的视图
 */
public interface Snapshotable {

    Bitmap captureSnapshot(int x, int y, float scale);
    
    Bitmap createThumbnail(int width, int height);
}
