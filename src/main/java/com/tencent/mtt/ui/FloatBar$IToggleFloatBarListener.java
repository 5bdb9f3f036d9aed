/*
 * Callback interface with a single no-argument onToggle method, stored by FloatBar through
 * setToggleListener.
 */
package com.tencent.mtt.ui;

public interface FloatBar$IToggleFloatBarListener {
	void onToggle();
}
