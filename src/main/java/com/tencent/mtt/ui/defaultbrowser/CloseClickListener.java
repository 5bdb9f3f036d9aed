/*
 * Click handler for the one button built by showMessageState (mode 6); a tap calls
 * fadeOutAndHide(false), which fades the tip over 150 ms, then hides it and removes it.
 */
package com.tencent.mtt.ui.defaultbrowser;

import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class CloseClickListener implements ClickListener {
   final DefaultBrowserTipView owner;

   CloseClickListener(DefaultBrowserTipView owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(ClickableControl control) {
      this.owner.fadeOutAndHide(false);
   }
}
