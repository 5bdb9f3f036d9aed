package com.tencent.mtt.view.dialog;

/**
 * One row of a selection list: a string resource id for its label, a value, and an initial
 * selected flag. The flag is not applied by addSelectionList.
 */
public class ListEntry
{
  private int textResId;
  private int itemValue;
  private boolean selected;

  public ListEntry(int paramInt1, int paramInt2, boolean paramBoolean)
  {
    textResId = paramInt1;
    itemValue = paramInt2;
    selected = paramBoolean;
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
