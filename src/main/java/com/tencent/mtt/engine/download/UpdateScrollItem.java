/*
 * Container for the optional update dialog that fits its height to its children. After a first
 * layout pass it sets its height to the bottom edge of the last child and lays out again, so the
 * children see the final size. With no children, or a null last child, the first pass stands.
 */
package com.tencent.mtt.engine.download;

import com.tencent.mtt.ui.controls.UiComponent;

import java.util.Vector;

class UpdateScrollItem extends UiComponent
{
    final UpdateHandler handler;

    UpdateScrollItem(UpdateHandler updateHandler)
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
                    // A last child at top 40 with height 60 gives a height of 100.
                    int childBottom = lastChild.getTop() + lastChild.getHeight();
                    setSize(2147483646, childBottom);
                    super.layoutChildren();
                }
            }
        }
    }
}
