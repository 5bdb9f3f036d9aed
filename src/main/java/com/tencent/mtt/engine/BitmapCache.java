/*
 * Keeps one shared RGB_565 bitmap behind a soft reference, so the garbage collector can reclaim it
 * under memory pressure. Callers size it with ensureBitmap and fetch it with getBitmap, which may
 * return null after reclamation; recycleAll frees whatever the soft references still hold. The
 * public instance methods are synchronized on the eagerly created singleton. The instance fields
 * serve only as short-lived locals and are nulled before returning, so no strong reference
 * outlives a call.
 */
package com.tencent.mtt.engine;

import android.graphics.Bitmap;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ToastUtils;

import java.lang.ref.SoftReference;

public class BitmapCache {
	private static BitmapCache instance = new BitmapCache();
    /**
     * Static, so every caller shares the one cached bitmap; get() returns null once the collector
     * clears it.
     */
    private static SoftReference bitmapRef;
    private static SoftReference spareRef;
    private Bitmap bitmap = null;
    private Bitmap spareBitmap = null;

    public static BitmapCache getInstance() {
        return instance;
    }
    
    private boolean isReusable(Bitmap b, int width, int height) {
        return b != null
               && !b.isRecycled() && b.getWidth() == width
               && b.getHeight() == height;
    }

    public synchronized Bitmap getBitmap() {
           return bitmapRef != null ? (Bitmap) bitmapRef.get() : null;
    }

    public synchronized void recycleAll() {
        if (bitmapRef != null) {
            bitmap = (Bitmap) bitmapRef.get();
        }
        if (spareRef != null) {
            spareBitmap = (Bitmap) spareRef.get();
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        if (spareBitmap != null && !spareBitmap.isRecycled()) {
            spareBitmap.recycle();
            spareBitmap = null;
        }
        bitmap = null;
        spareBitmap = null;
    }

    /**
     * Non-positive sizes are ignored. A live bitmap of exactly w by h is kept, and anything else
     * is recycled and replaced. At 2 bytes per RGB_565 pixel, 480 by 800 allocates 768,000 bytes.
     */
    public synchronized void ensureBitmap(int w, int h) {
        if ((w <= 0) || (h <= 0)) {
            return;
        }
        if (bitmapRef != null) {
            bitmap = (Bitmap) bitmapRef.get();
        }
        if (isReusable(bitmap, w, h)) {
            bitmap = null;
            return;
        }
        bitmap = null;
        // Recycling first frees the old pixels before the new allocation is attempted.
        recycleAll();
        try {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            bitmapRef = new SoftReference(bitmap);
            bitmap = null;
        } catch (OutOfMemoryError oe) {
            oe.printStackTrace();
            ToastUtils.show(R.string.out_of_memory_toast, 0);
        }
    }
}
