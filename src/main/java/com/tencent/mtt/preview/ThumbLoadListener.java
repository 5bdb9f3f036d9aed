/*
 * Screenshot callback for ThumbLoadTask's off-page tabs: sets the item's cover, then requests a
 * redraw through scheduleDraw rather than drawing immediately.
 */
package com.tencent.mtt.preview;

import android.graphics.Bitmap;

import com.tencent.mtt.m.pageflip.PageItem;
import com.tencent.smtt.export.interfaces.ScreenShotListener;

class ThumbLoadListener
  implements ScreenShotListener
{
  final ThumbLoadTask task;
  final PageItem item;
  
  ThumbLoadListener(ThumbLoadTask t, PageItem pageItem)
  {
    task = t;
    item = pageItem;
  }
  
  @Override
  public void onScreenShotFinished(Bitmap bitmap)
  {
    item.setCover(bitmap);
    task.view.scheduleDraw();
  }
}
