/*
 * Tap handler for the out-of-flow link that layoutLinkButton adds in mode 1 when the message was
 * not grouped with a link. With a non-blank owner.targetUrl the owner is hidden at once, drops its
 * theme listener, opens the URL and counts a behaviour. A blank URL fades the tip out through
 * fadeOutAndHide(false).
 */
package com.tencent.mtt.ui.defaultbrowser;

import android.view.View;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.skin.ListenerRegistry;
import com.tencent.mtt.ui.controls.ItemChangeListener2;
import com.tencent.mtt.ui.controls.TextPanel;

class SecondaryLinkClickListener implements ItemChangeListener2 {
   final DefaultBrowserTipView owner;

   SecondaryLinkClickListener(DefaultBrowserTipView owner) {
      this.owner = owner;
   }

   @Override
   public void onItemClick(TextPanel panel) {
      if(!TextUtils2.isBlank(this.owner.targetUrl)) {
         this.owner.setVisibility(View.GONE);
         ListenerRegistry registry = AppEngine.getInstance().getListenerRegistry();
         if(registry != null) {
            registry.removeListener(this.owner.themeListener);
         }

         AppEngine.getInstance().openUrl(this.owner.targetUrl, (byte)0, 2);
         EngineManager.getInstance().getStatCollector().countBehavior(346);
      } else {
         this.owner.fadeOutAndHide(false);
      }

   }
}
