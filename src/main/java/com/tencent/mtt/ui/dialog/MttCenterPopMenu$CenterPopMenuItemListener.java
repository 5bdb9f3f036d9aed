/*
 * Callback type taken by MttCenterPopMenu.addItem along with an int data value; onItemClick
 * receives an int.
 */
package com.tencent.mtt.ui.dialog;

public interface MttCenterPopMenu$CenterPopMenuItemListener {
        public void onItemClick(int data);
    }
