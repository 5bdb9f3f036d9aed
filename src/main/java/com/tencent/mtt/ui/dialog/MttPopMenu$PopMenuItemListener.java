/*
 * Marker interface for pop menu item listeners; it declares no methods.
 */
package com.tencent.mtt.ui.dialog;

public interface MttPopMenu$PopMenuItemListener
{
}
