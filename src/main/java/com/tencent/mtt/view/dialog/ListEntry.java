/*
 * Immutable row data for addSelectionList: a string resource id for the label, an integer value
 * and a selected flag, all fixed at construction.
 */
package com.tencent.mtt.view.dialog;

public class ListEntry
{
  private int textResId;
  private int itemValue;
  private boolean selected;

  public ListEntry(int textId, int value, boolean isSelected)
  {
    textResId = textId;
    itemValue = value;
    selected = isSelected;
  }

  public int getTextResId()
  {
    return textResId;
  }

  public boolean isSelected()
  {
    return selected;
  }

  public int getItemValue()
  {
    return itemValue;
  }
}
