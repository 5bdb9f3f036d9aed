/*
 * Registered by the view's constructor with the ListenerRegistry; each onComplete reapplies
 * resources through owner.onThemeChanged.
 */
package com.tencent.mtt.ui.defaultbrowser;

import com.tencent.mtt.engine.skin.Completable;

class ThemeChangeListener implements Completable {
   final DefaultBrowserTipView owner;

   ThemeChangeListener(DefaultBrowserTipView owner) {
      this.owner = owner;
   }

   @Override
   public void onComplete() {
      this.owner.onThemeChanged();
   }
}
