/*
 * Single-method contract that takes a boolean flag and returns a boolean result.
 */
package com.tencent.mtt.ui.controls;

public interface Toggleable {
	public boolean toggle(boolean add);
}
