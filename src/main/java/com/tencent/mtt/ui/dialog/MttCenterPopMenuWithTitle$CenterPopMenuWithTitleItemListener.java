/*
 * Callback that receives the id of a chosen titled center pop menu item.
 */
package com.tencent.mtt.ui.dialog;

public interface MttCenterPopMenuWithTitle$CenterPopMenuWithTitleItemListener
{
    void onItemSelected(int id);
}
