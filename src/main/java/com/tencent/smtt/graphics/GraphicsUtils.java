package com.tencent.smtt.graphics;

import android.graphics.Canvas;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * GraphicsUtils class is used to get the way(hw drawing/ software drawing) the canvas drawing with.
 */
public class GraphicsUtils {
    private static Method sMethodCanvasIsHardwareIsAccelerated = null;

    static {
        try {
            // Looked up by reflection once so this class still loads where the method does not
            // exist.
            sMethodCanvasIsHardwareIsAccelerated = Canvas.class.getMethod("isHardwareAccelerated", (Class<?>[])null);
        } catch (Exception e) {
            sMethodCanvasIsHardwareIsAccelerated = null;
        }
    }

    /**
     * Returns whether the current canvas drawing with GPU.<br>
     * 
     * It only supports Android 3.0 and above.<br>
     * 
     * @param canvas
     *            The canvas to check
     * 
     * @return True if the given canvas is hw accelerated, false otherwise
     */
    public static boolean canvasIsHardwareAccelerated(Canvas canvas) {
        // API level 11 is where hardware-accelerated canvases begin, so older devices always
        // report software drawing.
        if (Build.VERSION.SDK_INT < 11) {
            return false;
        }

        boolean isHardwareAccelerated = false;

        if (sMethodCanvasIsHardwareIsAccelerated == null) {
            isHardwareAccelerated = false;
        } else {
            try {
                // Any reflection failure leaves the result false, so the caller falls back to
                // software drawing.
                isHardwareAccelerated = (Boolean) sMethodCanvasIsHardwareIsAccelerated.invoke(canvas);
            } catch (Exception e) {
            }
        }
        return isHardwareAccelerated;
    }
}
