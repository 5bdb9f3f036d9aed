/*
 * packRgb shifts each channel into one int, so (1,2,3) gives 0x010203.
 */
package com.tencent.mtt.image.model.text;

public abstract class ColorUtils {

    public static int packRgb(int r, int g, int b) {
        return (r << 16) + (g << 8) + b;
    }
}
