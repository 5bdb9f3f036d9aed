/*
 * Abstract contract for measuring text: set a text size, then measure a string's width, or its
 * width and height into a Size.
 */
package com.tencent.mtt.image.model.text;

import com.tencent.mtt.image.model.Size;

/**
 * 文字测量接口
 */
public abstract class TextMeasurer {

    public abstract short measureWidth(String text);

    public abstract void setTextSize(int textSize);

    public abstract void measure(String textBuf, Size sizeOut);

}
