package com.tencent.mtt.popup;

/**
 * Marks a dialog that view.dialog2.BaseDialog's bulk close leaves open unless it is asked to close
 * every dialog.
 */
public interface ExemptDialog {
}
