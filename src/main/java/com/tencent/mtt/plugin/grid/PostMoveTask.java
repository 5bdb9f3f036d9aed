/*
 * Runs after ForwardMoveListener's delay to finish the move. It rebuilds the page container's
 * pages from the drag item's width and clamps the current page if the page count dropped, then
 * clears the drag state and re-enables the dialog content.
 */
package com.tencent.mtt.plugin.grid;

class PostMoveTask
  implements Runnable
{
  final ForwardMoveListener listener;

  PostMoveTask(ForwardMoveListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void run()
  {
    this.listener.scroller.mPageContainer.rebuildPages(this.listener.scroller.mDragItem.width);
    this.listener.scroller.mPageContainer.layoutChildren();
    // Example: with 2 pages and currentPage at 2, the page is set to 1; otherwise only a layout
    // pass runs.
    if (this.listener.scroller.mPageContainer.currentPage > -1 + this.listener.scroller.mPageContainer.getPageCount2())
    {
      this.listener.scroller.mPageContainer.setCurrentPage(-1 + this.listener.scroller.mPageContainer.getPageCount2(), false);
    }
    else
    {
      this.listener.scroller.layoutChildren();
    }
    // mDragItem has to stay set until here, because its width is read at the start of run.
    this.listener.scroller.mDragItem = null;
    PluginMenuDialog.setPending(false);
    PluginMenuDialog.getInstance().setContentEnabled(true);
  }
}
