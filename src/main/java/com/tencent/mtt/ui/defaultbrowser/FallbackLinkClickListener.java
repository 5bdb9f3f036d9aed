/*
 * Tap handler for the link that layoutMessage groups with a one-line message in mode 1. A
 * non-blank owner.targetUrl is opened at once: the owner is set GONE with no animation, its theme
 * listener is unregistered, openUrl is called and a behaviour count is made. With no URL the tip
 * fades out through fadeOutAndHide(false).
 */
package com.tencent.mtt.ui.defaultbrowser;

import android.view.View;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.skin.ListenerRegistry;
import com.tencent.mtt.ui.controls.ItemChangeListener2;
import com.tencent.mtt.ui.controls.TextPanel;

class FallbackLinkClickListener implements ItemChangeListener2 {
   final DefaultBrowserTipView owner;

   FallbackLinkClickListener(DefaultBrowserTipView owner) {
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
