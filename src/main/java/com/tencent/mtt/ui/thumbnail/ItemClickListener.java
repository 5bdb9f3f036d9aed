/*
 * Receives the clicked control that ThumbnailView forwards from its onClick.
 */
package com.tencent.mtt.ui.thumbnail;

import com.tencent.mtt.ui.controls.ClickableControl;

public abstract interface ItemClickListener {
    public abstract void onItemClick(ClickableControl control);
}
