/*
 * Container for the forced update dialog that grows to fit its content. It runs a layout pass,
 * sets its height to the last child's top plus height, then lays out once more with that size. An
 * empty child list leaves the first pass unchanged.
 */
package com.tencent.mtt.engine.download;

import com.tencent.mtt.ui.controls.UiComponent;

import java.util.Vector;

class UpdateScrollItemAlt extends UiComponent
{
    final UpdateHandler handler;

    UpdateScrollItemAlt(UpdateHandler updateHandler)
    {
        handler = updateHandler;
    }

    @Override
    public void layoutChildren()
    {
        super.layoutChildren();
        Vector<UiComponent> children = getChildren();
        if (children != null)
        {
            int childCount = children.size();
            if (childCount > 0)
            {
                int lastIdx = childCount - 1;
                UiComponent lastChild = children.get(lastIdx);
                if (lastChild != null)
                {
                    // A last child at top 15 with height 85 yields a height of 100.
                    int childBottom = lastChild.getTop() + lastChild.getHeight();
                    setSize(2147483646, childBottom);
                    super.layoutChildren();
                }
            }
        }
    }
}
