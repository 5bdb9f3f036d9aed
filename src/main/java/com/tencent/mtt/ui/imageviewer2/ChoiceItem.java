/*
 * Holds one bar button's drawable resource id and actionId value.
 */
package com.tencent.mtt.ui.imageviewer2;

public class ChoiceItem {
    public int resId;

    public int color;
}
