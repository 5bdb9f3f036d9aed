/*
 * Receives the new on state after a SliderControl animation changes it.
 */
package com.tencent.mtt.ui.controls;

public interface ToggleListener {
	void onToggle(boolean isOn);
}
