/*
 * Shows or hides a positioned list box; the ShowListBox overloads differ only in a final selection
 * array or box height.
 */
package com.tencent.smtt.export.interfaces;

public interface IListBoxInterface {
	public void ShowListBox(String[] items, int[] enabled, int selectedIndex, int xpos, int ypos, int boxWidth, int[] selection);
	public void ShowListBox(String[] items, int[] enabled, int selectedIndex, int xpos, int ypos, int boxWidth, int boxHeight);
	public void HideListBox();
}
