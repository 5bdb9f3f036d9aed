/*
 * Animation listener whose tick moves the dragged item from the page container into the grid. It
 * adjusts the counts, switches the item to MODE_ALT, records its location as on and writes it into
 * the grid at mSelectedIndex. Rebuilding the pages and clearing the drag state are left to
 * PostMoveTask 300 ms later, so mDragItem stays set until then.
 */
package com.tencent.mtt.plugin.grid;

import android.os.Handler;

import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.AnimatorListener;

class ForwardMoveListener
  implements AnimatorListener
{
  final PluginMenuScroller scroller;

  ForwardMoveListener(PluginMenuScroller scroller)
  {
    this.scroller = scroller;
  }

  @Override
  public void onStart(Animator animator)
  {
  }

  @Override
  public void onTick(Animator animator)
  {
    this.scroller.removeChild(this.scroller.mDragItem);
    // Checked before setMode below, so an item already in MODE_ALT leaves the counts unchanged.
    if (this.scroller.mDragItem.getMode() == PluginMenuItem.MODE_THIRD)
    {
      PluginMenuDialog.getInstance().setEnabledCount(1 + PluginMenuDialog.getInstance().getEnabledCount());
      PluginMenuDialog.getInstance().setDisabledCount(-1 + PluginMenuDialog.getInstance().getDisabledCount());
    }
    this.scroller.mDragItem.setMode(PluginMenuItem.MODE_ALT);
    this.scroller.mPluginManager.setLocationOn(this.scroller.mDragItem.getItem().uuid);
    if (this.scroller.mSelectedIndex != -1)
    {
      // When mPageAdvanced is set, the slot after mSelectedIndex is also reset to the grid's
      // placeholder before the drag item replaces the selected slot.
      if (!this.scroller.mPageAdvanced)
      {
        this.scroller.mGridAdapter.removeAt(this.scroller.mSelectedIndex);
        this.scroller.mGridAdapter.addItemAt(this.scroller.mDragItem, this.scroller.mSelectedIndex);
      }
      else
      {
        this.scroller.mGridAdapter.removeAt(1 + this.scroller.mSelectedIndex);
        this.scroller.mGridAdapter.addItemAt(this.scroller.mGridAdapter.getPlaceholder(), 1 + this.scroller.mSelectedIndex);
        this.scroller.mGridAdapter.removeAt(this.scroller.mSelectedIndex);
        this.scroller.mGridAdapter.addItemAt(this.scroller.mDragItem, this.scroller.mSelectedIndex);
      }
    }
    this.scroller.stepAnimations();
    this.scroller.mGridAdapter.rebuildRows();
    this.scroller.mGridAdapter.layoutChildren();
    // The no-argument Handler binds to the looper of the thread running this tick.
    new Handler().postDelayed(new PostMoveTask(this), 300L);
  }
}
