package com.tencent.mtt.ui.controls;

import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;

public class MultiTouchUtils {
    /**
     * Returns the distance between the first two pointers, or 0 when there are fewer than two.
     */
    public static float spacing(MotionEvent event) {
        if (event.getPointerCount() >= 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return FloatMath.sqrt(x * x + y * y);
        }

        return 0.0F;
    }

    /**
     * 计算两点连线的中点
     * @param point the point to which to set the midpoint.
     * @param event the motion event from which to determine the midpoint.
     */
    public static void midpoint(PointF point, MotionEvent event) {
        // With fewer than two pointers the point is left unchanged.
        if (event.getPointerCount() >= 2) {
            point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
        }
    }
}
