package com.tencent.mtt.view.dialog;

/**
 * Notified when the user picks an entry in the menu.
 */
public abstract interface OptionListener {
	
    /**
     * Called after an option of the menu has been selected
     */
    public void onOptionSelected();
}
