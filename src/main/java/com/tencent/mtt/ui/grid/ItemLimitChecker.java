/*
 * Long-press filter for grid items. It switches the window into edit mode and records a statistic,
 * but only when more than two skins exist and the pressed item is not hidden.
 */
package com.tencent.mtt.ui.grid;

import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.controls.ComponentFilter;

class ItemLimitChecker implements ComponentFilter
{
    final SkinWindow window;

    ItemLimitChecker(SkinWindow window)
    {
        this.window = window;
    }

    @Override
    public boolean onItemLongClick(UiComponent component)
    {
        if ((component instanceof SelectableItem))
        {
            SelectableItem item = (SelectableItem)component;
            // The first two skins are locked in addPageItem, so with two or fewer there is nothing
            // to delete and long press is refused.
            if ( (this.window.pageStore.getSkinItemCount() > 2) ) {
                if(item.getHidden()){
                    return false;
                }
                EngineManager.getInstance().getStatCollector().countBehavior(  515);
                this.window.enterEditMode();
                return true;
            }

        }
        return false;
    }
}
