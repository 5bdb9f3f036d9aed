/*
 * Callback invoked with the clickable control that was clicked.
 */
package com.tencent.mtt.ui.controls;

public interface ClickListener
{
	void onClick(ClickableControl c);
}
