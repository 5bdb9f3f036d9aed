/*
 * Animation listener whose tick finishes moving the dragged item out of the grid and back into the
 * page container. It updates the enabled and disabled counts, puts the item into the page
 * container's default-item slot, and rebuilds both the pages and the grid rows. Then it clears
 * mDragItem and re-enables the dialog, so mDragItem must still be set when the tick arrives.
 */
package com.tencent.mtt.plugin.grid;

import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.AnimatorListener;

class BackwardMoveListener
  implements AnimatorListener
{
  final PluginMenuScroller scroller;

  BackwardMoveListener(PluginMenuScroller scroller)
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
    // The mode is read before it is changed to MODE_THIRD below, so the counts change only when
    // the item was in MODE_ALT.
    if (this.scroller.mDragItem.getMode() == PluginMenuItem.MODE_ALT)
    {
      PluginMenuDialog.getInstance().setEnabledCount(-1 + PluginMenuDialog.getInstance().getEnabledCount());
      PluginMenuDialog.getInstance().setDisabledCount(1 + PluginMenuDialog.getInstance().getDisabledCount());
    }
    int i = this.scroller.mPageContainer.indexOfDefaultItem();
    // A result of -1 means there is no default slot, and the item is not inserted into the page
    // container.
    if (i != -1)
    {
      this.scroller.mPageContainer.removeItemAt(i);
      this.scroller.mPageContainer.insertItem(this.scroller.mDragItem, i);
    }
    this.scroller.stepAnimations();
    this.scroller.mPageContainer.rebuildPages(this.scroller.mDragItem.width);
    this.scroller.mPageContainer.layoutChildren();
    this.scroller.mGridAdapter.rebuildRows();
    this.scroller.mGridAdapter.layoutChildren();
    this.scroller.mDragItem.setMode(PluginMenuItem.MODE_THIRD);
    this.scroller.layoutChildren();
    // The uuid is read here, before mDragItem is cleared on the next line.
    this.scroller.mPluginManager.setLocationOff(this.scroller.mDragItem.getItem().uuid);
    this.scroller.mDragItem = null;
    PluginMenuDialog.setPending(false);
    PluginMenuDialog.getInstance().setContentEnabled(true);
  }
}
