/*
 * Two-int callback; OptionMenuDialog passes its anchor index and the chosen value.
 */
package com.tencent.mtt.engine.settings;

public interface OptionListener 
{
	public abstract void onOptionSelected(int i, int j);
}
