/*
 * Reports whether a Canvas is hardware-accelerated by calling Canvas.isHardwareAccelerated through
 * reflection. It returns false below API 11, when the method lookup failed, or when the call
 * throws.
 */
package com.tencent.smtt.export.graphics;

import android.graphics.Canvas;
import android.os.Build;

import java.lang.reflect.Method;

public class GraphicsUtils {
    private static Method sMethodCanvasIsHardwareIsAccelerated = null;
    static {
        try {
            // The lookup runs once, when the class loads, and the result is cached for all calls.
            sMethodCanvasIsHardwareIsAccelerated = Canvas.class.getMethod("isHardwareAccelerated", (Class[]) null);
        } catch (Exception e) {
            sMethodCanvasIsHardwareIsAccelerated = null;
        }
    }
    
    public static boolean canvasIsHardwareAccelerated(Canvas canvas) {
        if (Build.VERSION.SDK_INT < 11) { // Build.VERSION_CODES.HONEYCOMB
            return false;
        }
        
        if ( sMethodCanvasIsHardwareIsAccelerated == null) {
            return false;
        }
        
        boolean ret = false;
        try {
            ret = (Boolean) sMethodCanvasIsHardwareIsAccelerated.invoke(canvas, (Object[])null);
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }
}
