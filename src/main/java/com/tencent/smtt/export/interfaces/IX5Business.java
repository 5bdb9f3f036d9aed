/*
 * Engine operations callable from Java: load timing, plugin long press, pausing and resuming DOM
 * objects, magnifier and whole-page captures, and read-mode preparation.
 */
package com.tencent.smtt.export.interfaces;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.os.Bundle;

public interface IX5Business {

    public void startCallingLoadUrlInJava(double timestamp);
    
    public boolean onLongPressForPlugin(Bundle bundle);

    public void onPauseActiveDomObject();
    
    public void onResumeActiveDomObject();
    
    public void captureMagnifierBitmap(int origWidth, int origHeight,
            int centerX, int centerY, float scaleFactor, boolean isInt,
            Path rectPath);

	public void checkX5ReadModeAvailable();
	
	public void prepareX5ReadPageData();

    /**
     * Returns the captured page as a bitmap in the requested config.
     */
    public Bitmap snapshotWholePageSynchronously(Bitmap.Config config);
}
