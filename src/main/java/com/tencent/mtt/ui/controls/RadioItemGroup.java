/*
 * Groups CheckItems so that a check change on one item sets desktop mode on it and clears it on
 * the others, then passes that item to the click listener.
 */
package com.tencent.mtt.ui.controls;

import com.tencent.mtt.view.dialog.CheckItem;
import com.tencent.mtt.view.dialog.OnCheckChangedListener;

public class RadioItemGroup extends ClickableControl implements OnCheckChangedListener {
  private ClickListener checkedListener;

  public void addRadioItem(CheckItem item) {
    super.addChild(item);
    item.setListener(this);
  }

  @Override
  public void onCheckChanged(CheckItem checkBox, boolean isChecked) {
    if (children != null && children.size() >= 1) {
      int childrenCount = children.size();
      for (int idx = 0; idx < childrenCount; ++idx) {
        // Every child is cast to CheckItem, so children should be added through addRadioItem.
        CheckItem child = (CheckItem)children.get(idx);
        if (child == checkBox) {
          child.setDesktopMode(true);
        } else {
          child.setDesktopMode(false);
        }
      }

      invalidateFull();
      if (checkedListener != null)
        checkedListener.onClick(checkBox);
    }
  }

  @Override
  public void setClickListener(ClickListener listener) {
    checkedListener = listener;
  }
}
