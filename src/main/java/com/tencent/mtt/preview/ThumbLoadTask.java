/*
 * Captures covers for tabs outside the pager page being shown, working outward from it on both
 * sides, and stops early once the view is stopped.
 */
package com.tencent.mtt.preview;

import com.tencent.mtt.m.pageflip.PageItem;

import java.util.Vector;

class ThumbLoadTask
  implements Runnable
{
  final TabSwitchView view;
  
  ThumbLoadTask(TabSwitchView v)
  {
    view = v;
  }
  
  @Override
  public void run()
  {
    try
    {
      int start = view.mPager.currentPage * view.mPager.columnCount;
      int end = (view.mPager.currentPage + 1) * view.mPager.columnCount - 1;
      if (end > view.mItems.size() - 1) {
        end = view.mItems.size() - 1;
      }
      Vector homePages = new Vector();
      int len = view.mItems.size();
      
      // Example with columnCount 3, currentPage 1 and 8 items: start 3, end 5, max 4, so items are
      // collected in order 2, 6, 1, 7, 0; index 8 is past the end and skipped.
      int max = Math.max(start + 1, len - end);
      for (int i = 1; i < max; i++)
      {
        int prevPageIndex = start - i;
        if (prevPageIndex >= 0) {
          homePages.add(view.mItems.get(prevPageIndex));
        }
        int nextPageIndex = end + i;
        if (nextPageIndex < view.mItems.size()) {
          homePages.add(view.mItems.get(nextPageIndex));
        }
      }
      int size = homePages.size();
      for (int j = 0; 
          j < size; 
          j++) {
        if (homePages.size() <= 0) {
          return;
        }
        PageItem item = (PageItem)homePages.get(j);
        if (!item.hasCover())
        {
          item.getHost().captureScreenshot(
              new ThumbLoadListener(this, item), 
              PageItem.coverBoxWidth, 
              PageItem.coverBoxHeight);
        }
        if (view.mStopped) {
          homePages.clear();
          return;
        }
      }
      // Skips the redraw while the opening sequence still has mLoading set; DialogHandler redraws
      // when it clears it.
      if (!view.mLoading) {
        view.scheduleDraw();
      }
      homePages.clear();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
