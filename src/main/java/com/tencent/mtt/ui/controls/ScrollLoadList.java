/*
 * A scroll container that keeps contentHeight in step as items are appended or removed, and
 * reports when its last child scrolls into view.
 */
package com.tencent.mtt.ui.controls;

import com.tencent.mtt.ui.view.ControlHost;

import java.util.Vector;

public class ScrollLoadList extends TouchScrollContainer {
    private ScrollEndListener scrollEndListener;

    public ScrollLoadList() {
        super(null);
    }

    public ScrollLoadList(ControlHost host) {
        super(host);
    }

    private void appendItem(UiComponent item) {
        // The item is appended below the current content only when the list already has children;
        // a first, null or invisible item adds no height here.
        if (children != null && children.size() > 0 && item != null && item.isVisible()) {
            contentHeight += item.marginTop;
            item.setPosition(item.marginLeft, contentHeight);
            if (item.widthSpec == 2147483646)
                item.setWidth(width - item.marginLeft - item.marginRight);
            item.layoutChildren();
            contentHeight += item.getHeight() + item.marginBottom;
        }
    }

    public void setScrollEndListener(ScrollEndListener listener) {
        scrollEndListener = listener;
    }

    @Override
    public void scrollBy(int delta, boolean immediately) {
        super.scrollBy(delta, immediately);
        if (scrollEndListener != null) {
            Vector<UiComponent> compos = getChildren();
            if (compos != null && compos.size() > 1) {
                UiComponent compo = compos.get(compos.size() - 1);
                // Fires on every scroll step while the last child's top is above the bottom edge,
                // so listeners may be called repeatedly. A list with one child never fires.
                if (compo.getTop() + scrollY < height) {
                    scrollEndListener.onScrollEnd(this);
                }
            }
        }
    }

    // 把滚动范围限制为列表的实际高度
    public void clampScroll(int limit) {
        if (contentHeight <= height) {
            scrollY = 0;
        } else {
            // Example with contentHeight 1000 and height 400: a limit of -700 clamps to -600,
            // while a limit of -300 stays -300.
            scrollY = -Math.min(-limit, contentHeight - height);
        }
    }

    // 移除最后一项，并从内容高度中减去它占用的高度
    public void removeLastItem() {
        if (children != null && children.size() > 0) {
            UiComponent child = children.get(children.size() - 1);
            contentHeight -= child.marginTop + child.getHeight() + child.marginBottom;
            super.removeChild(child);
        }
    }

    @Override
    public void addChild(UiComponent child) {
        // The item is placed and measured now only when layout is dirty, before it joins the
        // children.
        if (layoutDirty) {
            appendItem(child);
        }

        super.addChild(child);
    }
}
