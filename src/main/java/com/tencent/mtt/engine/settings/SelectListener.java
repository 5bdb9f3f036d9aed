package com.tencent.mtt.engine.settings;

/**
 * Callback for a choice from a list, given the zero-based position of the chosen entry.
 */
public interface SelectListener 
{
	public void onSelected(int index);
}
