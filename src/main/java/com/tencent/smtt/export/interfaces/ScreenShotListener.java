/*
 * Callback that receives the captured Bitmap once a screenshot completes.
 */
package com.tencent.smtt.export.interfaces;

import android.graphics.Bitmap;

public interface ScreenShotListener
{
    public abstract void onScreenShotFinished(Bitmap bitmap);
}
