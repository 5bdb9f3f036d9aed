/*
 * Tap handler on the message panel itself. It acts only while owner.hasMessage is false, as
 * refreshWithFadeIn leaves it in mode 1. showCompactPrompt, showSettingsPrompt and setMessage set
 * it true, so taps on their text are ignored. When it acts, a non-blank targetUrl is opened after
 * the owner is hidden with no animation; otherwise the tip fades out.
 */
package com.tencent.mtt.ui.defaultbrowser;

import android.view.View;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.skin.ListenerRegistry;
import com.tencent.mtt.ui.controls.ItemChangeListener2;
import com.tencent.mtt.ui.controls.TextPanel;

class LinkClickListener implements ItemChangeListener2 {
   final DefaultBrowserTipView owner;

   LinkClickListener(DefaultBrowserTipView owner) {
      this.owner = owner;
   }

   @Override
   public void onItemClick(TextPanel panel) {
      if(!this.owner.hasMessage) {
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
}
