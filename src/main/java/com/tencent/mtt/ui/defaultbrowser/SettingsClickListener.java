/*
 * setMessage puts this on the button of the result tips in modes 4 and 5. fadeOutAndHide only
 * starts the 150 ms fade, unregisters the theme listener and counts a behaviour, so the activity's
 * clickDefaultBrowserSetting runs while the fade is still going.
 */
package com.tencent.mtt.ui.defaultbrowser;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

/**
 * Closes the tip before asking MainActivity to open the default-browser setting.
 */
class SettingsClickListener implements ClickListener {
   final DefaultBrowserTipView owner;

   SettingsClickListener(DefaultBrowserTipView owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(ClickableControl control) {
      this.owner.fadeOutAndHide(false);
      AppEngine.getInstance().getActivity().clickDefaultBrowserSetting();
   }
}
