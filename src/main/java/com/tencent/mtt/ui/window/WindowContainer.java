/*
 * FrameLayout holding browser windows by id in a map, with a list of ids in display order. Only
 * the current window is attached as a child view: switchToWindow swaps it in. removeWindow drops
 * an id from both collections and moves the current window to a neighbour.
 */
package com.tencent.mtt.ui.window;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 窗口容器，管理所有浏览窗口
 */
public class WindowContainer extends FrameLayout {

    /**
     * Stays 0 until switchToWindow succeeds; removing the last window does not reset it.
     */
    private int currentId;// 当前窗口ID
    private Map windowMap;// 窗口MAP
    /**
     * Holds boxed window ids; addWindow and removeWindow keep it in step with windowMap.
     */
    private List windowOrder;// 窗口顺序

    public MttBrowserWindow getWindow(int i) {
        return (MttBrowserWindow) this.windowMap.get(i);
    }

    public List getWindowOrder() {
        return this.windowOrder;
    }

    /**
     * index must be between 0 and the list size or ArrayList throws. Adding an existing id
     * replaces the map entry but adds a second id to the order list.
     */
    public void addWindow(MttBrowserWindow win, int index) {
        this.windowMap.put(win.getWindowId(), win);
        this.windowOrder.add(index, win.getWindowId());
    }

    public int getWindowCount() {
        return this.windowMap.size();
    }

    public WindowContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        windowMap = new HashMap();
        windowOrder = new ArrayList();
    }

    public WindowContainer(Context context) {
        this(context, null);
    }

    public void switchToWindow(int windowId) {
        // An unknown id changes nothing. If addView throws, the window stored under id 100 is
        // attached instead, and that window is the one given focus.
        MttBrowserWindow window = (MttBrowserWindow) this.windowMap.get(windowId);
        if (window != null) {
            this.currentId = windowId;
            removeAllViews();
            try {
                addView(window);
            } catch (Exception e) {
                window = (MttBrowserWindow) this.windowMap.get(100);
                addView(window);
            }
            window.onWindowFocusChanged(true);
        }
    }

    public MttBrowserWindow removeWindow(int index) {
        // The argument is a window id, not a position. The id's position is found by a linear scan
        // and then removed with remove(int), so an element goes by index rather than by Integer
        // value.
        MttBrowserWindow exitWindow = (MttBrowserWindow) windowMap.remove(index);
        Integer order = null;
        for (int i = 0; i < windowOrder.size(); i++) {
            if (((Integer) (windowOrder.get(i))).intValue() == index) {
                order = i;
                break;
            }
        }
        if (order != null) {
            windowOrder.remove(order.intValue());
        }

        // For example, with order [3,7,9] and current id 7, removing 7 switches to 3. Removing the
        // only window leaves the list empty, so no switch happens.
        if (index == currentId && order != null) {
            // When the current window is removed, its left neighbour becomes current, or the new
            // first window if it was leftmost. An id that is not in windowOrder leaves order
            // null, and no switch takes place.
            int windIndex = (order.intValue() > 0) ? (order - 1) : 0;
            if (windIndex < windowOrder.size()) {
                if (windIndex >= 0) {
                    switchToWindow(((Integer) (windowOrder.get(windIndex))).intValue());
                }
            }
        }

        return exitWindow;
    }

    public Collection getAllWindows() {
        // Returns the map's values in hash order, not display order.
        return windowMap.values();
    }

    public int getCurrentId() {
        return currentId;
    }

    public MttBrowserWindow getCurrentWindow() {
        return (MttBrowserWindow) (windowMap.get(currentId));
    }

    public int getCurrentIndex() {
        int index = this.windowOrder.indexOf(currentId);
        // An id missing from the order list, for example before any switch, maps to the last
        // index; an empty container returns -1.
        return (index == -1) ? getWindowCount() - 1 : index;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
