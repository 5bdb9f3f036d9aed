/*
 * Click handler for the title bar's cancel control: it closes page 155, the add-link dialog's id,
 * without reading or saving the frame's inputs.
 */
package com.tencent.mtt.ui.addlink;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class FastLinkSaveListener implements ClickListener {
   final AddFastLinkFrame owner;

   FastLinkSaveListener(AddFastLinkFrame frame) {
      this.owner = frame;
   }

   @Override
   public void onClick(ClickableControl who) {
      AppEngine.getInstance().getPageManager().closePageById(155);
   }
}
