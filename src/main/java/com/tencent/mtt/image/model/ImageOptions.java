/*
 * Carries a target width and height, a cacheable flag and an integer quality for decoding;
 * ImageData builds one from its constructor arguments.
 */
package com.tencent.mtt.image.model;

import com.tencent.mtt.device.BitmapUtils;

public class ImageOptions {
    public int width = 0;
    public int height = 0;
    public boolean cacheable = true;
    public int quality = BitmapUtils.ALIGN_CENTER;

    /**
     * Defaults to a 0x0 size, cacheable, with quality set to BitmapUtils.ALIGN_CENTER.
     */
    public ImageOptions() {
        this(0, 0);
    }

    public ImageOptions(int width, int height) {
        this(width, height, true, BitmapUtils.ALIGN_CENTER);
    }

    public ImageOptions(int width, int height, boolean cacheable, int quality) {
        this.width = width;
        this.height = height;
        this.cacheable = cacheable;
        this.quality = quality;
    }

    @Override
    public boolean equals(Object o) {
        if (o != null) {
            ImageOptions tmpOptions = (ImageOptions) o;
            return (tmpOptions.height == height && tmpOptions.width == width && tmpOptions.cacheable == cacheable && quality == tmpOptions.quality);
        }

        return false;
    }

}
