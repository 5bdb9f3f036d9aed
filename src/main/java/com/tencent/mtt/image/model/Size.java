/*
 * Mutable integer width and height, zero by default; equals compares both after casting any
 * non-null argument to Size. PaintTextMeasurer.measure writes its results into one.
 */
package com.tencent.mtt.image.model;

public class Size {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Size() {
        this.width = 0;
        this.height = 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o != null) {
            Size tmpSize = (Size) o;
            return (tmpSize.height == height && tmpSize.width == width);
        }
        return false;
    }

}
