/*
 * One popup entry: the value reported when it is chosen, its shown label, and whether it starts
 * checked.
 */
package com.tencent.mtt.engine.settings;

class OptionItem 
{
	public String label;
	public boolean selected;
	public int value;
	final OptionMenuDialog owner;

	public OptionItem(OptionMenuDialog owner, int value, String label)
	{
		this.owner = owner;
		this.value = value;
		this.label = label;
		this.selected = false;
	}
}
