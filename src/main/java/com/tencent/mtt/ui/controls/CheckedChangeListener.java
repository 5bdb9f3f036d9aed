/*
 * Callback that receives the new check state after a click toggles it.
 */
package com.tencent.mtt.ui.controls;

public interface CheckedChangeListener
{
	void onCheckedChanged(boolean checked);
}
