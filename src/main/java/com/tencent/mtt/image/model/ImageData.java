/*
 * Decodes image bytes into a Bitmap once, in the constructor, optionally scaled by an ImageOptions
 * built from a positive target size. It then exposes the bitmap's size, a byte estimate and an
 * encoded form. The bitmap is owned here: release recycles it and clears the field. After that the
 * size getters return 0, and getEncodedBytes can only use the image cache.
 */
package com.tencent.mtt.image.model;

import android.graphics.Bitmap;

import com.tencent.mtt.device.BitmapUtils;
import com.tencent.mtt.engine.AppEngine;

public class ImageData {
    /**
     * Holds whatever decodeBytesScaled returned; it may be null, and each getter here checks for
     * that.
     */
    private Bitmap bitmap = null;
    private ImageOptions options = null;

    public ImageData(byte[] data) {
        this(data, 0, 0);
    }

    public ImageData(byte[] data, int dstWidth, int dstHeight) {
        this(data, dstWidth, dstHeight, true);
    }

    public ImageData(byte[] data, int dstWidth, int dstHeight, boolean cacheable) {
        this(data, dstWidth, dstHeight, cacheable, BitmapUtils.ALIGN_CENTER);
    }

    /**
     * 解码图片数据；目标宽高均大于0时，按这些参数生成解码选项
     * @param data           图片编码数据
     * @param dstWidth       目标宽度
     * @param dstHeight      目标高度
     * @param cacheable      解码选项的布尔标志
     * @param align          解码选项的整型参数
     */
    public ImageData(byte[] data, int dstWidth, int dstHeight, boolean cacheable, int align) {
        // Options are built only when both target sides are positive; for example 100x0 leaves
        // options null, and decoding then gets null options.
        if (dstWidth > 0 && dstHeight > 0) {
            options = new ImageOptions(dstWidth, dstHeight, cacheable, align);
        }
        bitmap = BitmapUtils.decodeBytesScaled(data, options);
    }

    public int getByteCount() {
        // Estimates width*height*2 bytes, so a 100x50 bitmap gives 10000; 0 when there is no
        // bitmap.
        return bitmap != null ? bitmap.getWidth() * bitmap.getHeight() * 2 : 0;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public ImageOptions getOptions() {
        return options;
    }

    public void release() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        return;
    }

    //有url时先按url取编码数据，取不到时再由位图编码
    public byte[] getEncodedBytes(String srcUrl) {
        byte[] data = null;
        if (srcUrl != null) {
            data = AppEngine.getInstance().getImageCache().getBytes(srcUrl);
        }
        // The bitmap is encoded as PNG when there is no url or the cache has nothing for it; with
        // no cached bytes and no bitmap, null is returned.
        if ((srcUrl == null || data == null) && bitmap != null) {
            data = BitmapUtils.toPngBytes(bitmap);
        }
        return data;
    }

    public int getWidth() {
        return bitmap != null ? bitmap.getWidth() : 0;
    }

    public int getHeight() {
        return bitmap != null ? bitmap.getHeight() : 0;
    }
}
