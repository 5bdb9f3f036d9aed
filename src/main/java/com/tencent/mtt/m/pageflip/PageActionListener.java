/*
 * Receives a page tile's open and delete clicks from PageItem.onClick.
 */
package com.tencent.mtt.m.pageflip;

public interface PageActionListener {
    public void onPageOpened(PageItem item);
    public void onPageDeleted(PageItem item);
}
