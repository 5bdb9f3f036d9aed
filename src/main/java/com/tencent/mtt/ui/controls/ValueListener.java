/*
 * Callback that receives a single new integer value when it changes.
 */
package com.tencent.mtt.ui.controls;

public interface ValueListener {
	public void onValueChanged(int newValue);
}
