/*
 * A plain LinearLayout with no added behavior, offering the constructor that inflation from XML
 * attributes uses.
 */
package com.tencent.mtt.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class GeolocationPermissionsPrompt extends LinearLayout 
{
    public GeolocationPermissionsPrompt(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
