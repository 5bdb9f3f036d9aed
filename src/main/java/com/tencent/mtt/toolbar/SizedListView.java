/*
 * A ScrollLoadList whose scroll content height is the preset contentHeight when that is positive.
 * Otherwise it is the sum of each visible child's height plus top and bottom margins, and 0 with
 * no children.
 */
package com.tencent.mtt.toolbar;

import com.tencent.mtt.ui.controls.ScrollLoadList;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.view.ControlHost;

public class SizedListView
  extends ScrollLoadList
{
  @Override
  public int getScrollContentHeight()
  {
    if (this.contentHeight > 0) {
      return this.contentHeight;
    }
    if ((this.children == null) || (this.children.size() <= 0)) {
      return 0;
    }
    int headerHeight = 0;
    for (int n = 0; n < this.children.size(); n++)
    {
      UiComponent child = this.children.get(n);
      if (!child.isVisible()) {
        continue;
      }
      // Example: visible children of 40 and 60 px with 5 px margins on each side give 50+70=120;
      // hidden children add nothing.
      headerHeight += child.getHeight() + child.marginTop + child.marginBottom;
    }
    return headerHeight;
  }
  
  public SizedListView(ControlHost cHost)
  {
    super(cHost);
  }
}
