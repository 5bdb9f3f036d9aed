/*
 * Holds a width (first) and height (second) pair, which is zero by zero by default.
 */
package com.tencent.mtt.device;

public class ImageSize {
    public int first;
    public int second;

    public ImageSize() {
        this.first = 0;
        this.second = 0;
    }

    public ImageSize(int width, int height) {
        this.first = width;
        this.second = height;
    }

    @Override
    public boolean equals(Object obj) {
        // Two sizes are equal when both first and second match; a null argument is never equal.
        boolean result = false;

        if (obj != null) {
            ImageSize size = (ImageSize) obj;
            if (size.second == second && size.first == first)
                result = true;
        }

        return result;
    }
}
