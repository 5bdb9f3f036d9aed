/*
 * Contract that lets UI components work against their hosting surface without depending on its
 * class. Through it they reach the content canvas and cached bitmap, ask for immediate, scheduled
 * or region redraws, and read or set the dirty flag. They also track the focused, overlay and
 * context controls, queue pending controls, switch or cancel touch, read the view size and share
 * one ScrollController, which casts its host view to this type to turn touch back on after a
 * scroll.
 */
package com.tencent.mtt.ui.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.tencent.mtt.ui.animation.AnimatorListener;
import com.tencent.mtt.ui.controls.UiComponent;

public interface ControlHost {
    public Bitmap getCachedBitmap();
    public Canvas getCanvas();
    public UiComponent getOverlayControl();
    public ScrollController getScroller();
    public void drawFrame(Rect dirty);
    public void setListener(AnimatorListener listener);
    public UiComponent getActiveControl();
    public void requestDraw(Rect dirty);
    public void setOverlayControl(UiComponent overlay);
    public boolean isAnimating();
    public void layoutControls();
    public UiComponent getContextControl();
    public void focusControl(UiComponent candidate);
    public int getViewWidth();
    public void setContextControl(UiComponent ctrl);
    public boolean isDirty();
    public void addPendingControl(UiComponent ctrl);
    public int getViewHeight();

    public boolean isFocusLocked();

    /**
     * In MttCtrlView this stops the animations of every pending control and of the focused control
     * and drops focus; flush true also invalidates that control.
     */
    public void clearControls(boolean flush);

    public void setTouchEnabled(boolean enabled);

    /**
     * In MttCtrlView, markDirty starts a draw only when the flag changes from clean to dirty,
     * drawNow draws synchronously, and scheduleDraw collapses queued frame requests into one.
     */
    public void markDirty();
    public void drawNow();
    public void scheduleDraw();

    public void cancelTouch();

    public void setVisibility(int visibility);
}
