/*
 * Holds one parsed CSS value in any of four forms: an int, a keyword object, text, or a typed
 * number.
 */
package com.tencent.mtt.css;

import com.tencent.mtt.image.model.ImageFlags;

public class CssValue
{
    private int value = 0;
    private ImageFlags keyword;
    private String text;
    private CssValueData numeric;

    public int getValue()
    {
        return this.value;
    }

    public ImageFlags getKeyword() {
        return this.keyword;
    }

    public String getText() {
        return this.text;
    }

    /**
     * Reuses the existing CssValueData when there is one, so repeated calls overwrite its type and
     * number.
     */
    public void setNumeric(byte type, int value) {
        if (this.numeric == null)
            this.numeric = new CssValueData(this);
        this.numeric.type = type;
        this.numeric.value = value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * An int of 0 counts as absent, so setValue(0) alone leaves hasValue false.
     */
    public boolean hasValue() {
        return (this.value != 0) || (this.numeric != null) || (this.text != null) || (this.keyword != null);
    }

    public void setKeyword(int level)
    {
        if (this.keyword == null)
            this.keyword = new ImageFlags();
        this.keyword.level = level;
        this.keyword.visible = false;
    }
}
