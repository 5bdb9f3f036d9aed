package com.tencent.smtt.util;

import android.graphics.Bitmap;

public interface ScreenShotListener
{
    public abstract void onScreenShotFinished(Bitmap bitmap);
}
