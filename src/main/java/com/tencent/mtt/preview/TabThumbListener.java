/*
 * Screenshot callback used by loadNearbyThumbs for other tabs on the visible pager page; sets the
 * item's cover and redraws the view immediately.
 */
package com.tencent.mtt.preview;

import android.graphics.Bitmap;

import com.tencent.mtt.m.pageflip.PageItem;
import com.tencent.smtt.export.interfaces.ScreenShotListener;

class TabThumbListener
  implements ScreenShotListener
{
  final TabSwitchView view;
  
  final PageItem item;
  
  TabThumbListener(TabSwitchView v, PageItem pageItem)
  {
    view = v;
    item = pageItem;
  }
  
  @Override
  public void onScreenShotFinished(Bitmap bitmap)
  {
    item.setCover(bitmap);
    view.drawNow();
  }
}
