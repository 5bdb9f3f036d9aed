package com.tencent.mtt.engine.snapshot;

import android.graphics.Bitmap;

/**
 * Reports how loading an IconItem's icon ended: cancelled, failed, or loaded.
 */
public interface IconLoadCallback
{
  void onIconCancelled(IconItem item);

  void onIconFailed(IconItem item);

  void onIconLoaded(IconItem item, Bitmap icon, int state);
}
