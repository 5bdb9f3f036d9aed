/*
 * Holds a level and a visibility flag; equals compares both fields and casts any non-null argument
 * to ImageFlags.
 */
package com.tencent.mtt.image.model;

public class ImageFlags {
    public int level = 0;
    public boolean visible = true;

    @Override
    public boolean equals(Object o) {
        return o != null ? (level == ((ImageFlags) o).level && visible == ((ImageFlags) o).visible) : false;
    }
}
