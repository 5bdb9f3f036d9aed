/*
 * Runs on the page's handler after a failed request; if the page is still active, it replaces the
 * panel's last item with noResultItem and redraws.
 */
package com.tencent.mtt.startpage;

class DelayedRefresh
  implements Runnable
{
  final AppSearchPage page;

  DelayedRefresh(AppSearchPage owner)
  {
    this.page = owner;
  }

  @Override
  public void run()
  {
    if (!this.page.active)
      return;
    if (this.page.resultList != null)
    {
      this.page.resultList.removeLastItem();
      this.page.resultList.setEmptyHintShown(false);
      this.page.resultList.addChild(this.page.noResultItem);
    }
    this.page.layoutChildren();
    this.page.postInvalidate();
  }
}
