/*
 * Declares the operations a hosted view must support: placing it by bounds or rectangle, showing
 * or hiding it, and repainting a region.
 */
package com.tencent.mtt.ui.controls;

import android.graphics.Rect;

public abstract class ViewHost {

   public abstract void setBounds(int left, int top, int right, int bottom);

   public abstract void setRect(Rect rect);

   public abstract void setVisible(boolean visible);

   public abstract void invalidate(Rect rect);
}
