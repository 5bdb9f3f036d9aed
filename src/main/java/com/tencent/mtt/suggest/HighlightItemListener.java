/*
 * Receives clicks from a HighlightInputListItem, either on the row itself or on its action button.
 */
package com.tencent.mtt.suggest;

public interface HighlightItemListener
{

    public void onItemClicked(HighlightInputListItem item);

    public void onActionClicked(HighlightInputListItem item);
}
