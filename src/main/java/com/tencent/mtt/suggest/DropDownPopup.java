/*
 * A popup window that shows a control tree below an anchor view. The content is nested as a
 * FrameLayout holding a MaxHeightContainer holding a ControlGroup. setItems swaps the single
 * control under that group, and show places the popup.
 */
package com.tencent.mtt.suggest;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.tencent.mtt.R;
import com.tencent.mtt.ui.controls.ControlGroup;
import com.tencent.mtt.ui.controls.UiComponent;

public class DropDownPopup extends PopupWindow
{
      protected View anchor = null;
      protected FrameLayout container = null;
      protected MaxHeightContainer list;
      protected ControlGroup menuView;
      
      public DropDownPopup(Context context, View anchor)
      {
            super(context);
            this.anchor = anchor;
            initPopup(context);
      }
      
      private void initPopup(Context context)
      {
            container = new FrameLayout(context);
            list = new MaxHeightContainer(context);
            menuView = new ControlGroup();
            container.addView(list);
            list.addControl(menuView);
            setWindowLayoutMode(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            setBackgroundDrawable(null);
            setAnimationStyle(R.style.DropDownButtonPopupAnimation);
            setContentView(container);
            update(0, 0, 0, 0);
      }
      
      public void show()
      {
            // Does nothing when no anchor was given. Otherwise it dismisses first, so a second
            // call re-shows the popup, dropped 2 pixels below the anchor.
            if (anchor != null) {
                dismiss();
                showAsDropDown(anchor, 0, 2);
            } 
      }
      
      public void setItems(UiComponent ctrlRoot) 
      {
            // The group ends up holding exactly ctrlRoot, replacing whatever an earlier call
            // added, and the container then relayouts and redraws.
            menuView.removeAllChildren();
            menuView.addChild(ctrlRoot);
            list.setContentView(ctrlRoot);
            list.requestLayout();
            list.postInvalidate();
      }
}
