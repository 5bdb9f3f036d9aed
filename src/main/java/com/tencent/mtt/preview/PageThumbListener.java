/*
 * Screenshot callback for the current tab: stores the captured bitmap as the item's cover and
 * redraws the switcher view at once.
 */
package com.tencent.mtt.preview;

import android.graphics.Bitmap;

import com.tencent.mtt.m.pageflip.PageItem;
import com.tencent.smtt.export.interfaces.ScreenShotListener;

class PageThumbListener
  implements ScreenShotListener
{
  final TabSwitchView view;
  final PageItem item;
  
  PageThumbListener(TabSwitchView v, PageItem pageItem)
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
