/*
 * Callback that reports the integer value of a clicked pop-up menu item.
 */
package com.tencent.qube.popup;

/**
 * 功能描述：弹出窗口快捷菜单子项点击回调
 */
public interface ItemSelectListener {
    /**
     * Receives the value the item was constructed with.
     */
    public void onItemSelected(int value);
}
