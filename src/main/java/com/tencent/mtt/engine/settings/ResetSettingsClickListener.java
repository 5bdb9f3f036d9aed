/*
 * Restores default settings when the dialog's confirm action (id 100) is clicked. It resets the
 * skin and night mode, clears the preferences and the home page, then applies the display mode,
 * theme, toolbar, views and navigation bar again. Finally it refreshes the owner's rows and
 * layout.
 */
package com.tencent.mtt.engine.settings;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.home.HomePage;
import com.tencent.mtt.cardflow.StartPageView;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class ResetSettingsClickListener
  implements ClickListener
{
  final SettingsPage owner;

  ResetSettingsClickListener(SettingsPage settingsPage)
  {
    this.owner = settingsPage;
  }

  @Override
  public void onClick(ClickableControl control)
  {
    // Any action other than 100 returns at once and changes nothing.
    if (control.actionId != 100)
      return;
    this.owner.settingStore.resetSkinConfig();
    AppEngine.getInstance().getSkinManager().refreshMode();
    // Night mode is taken from the reset store. Night mode is on when the light setting is off.
    AppEngine.getInstance().getPageManager().setNightMode(!this.owner.settingStore.isLightOpened());
    // The current index is saved before the clear so that `applyMode` gets both the old index and
    // the new one. For example, it may change from 2 to a default of 0.
    int i = this.owner.prefs.getCurrentIndex();
    this.owner.prefs.clearPreferences();
    HomePage.getInstance().reset();
    AppEngine.getInstance().getDisplayModeManager().applyMode(i, this.owner.prefs.getCurrentIndex(), false);
    AppEngine.getInstance().getPageManager().applyTheme(this.owner.settingStore.getCurrentTheme());
    AppEngine.getInstance().getFullScreenController().restoreToolbar(true, -1);
    AppEngine.getInstance().getViewRefreshManager().refreshViews(false);
    if (HomePage.hasInstance())
      StartPageView.getInstance().enableAllItems();
    AppEngine.getInstance().getNavBar().update();
    // The rows are refreshed last, after every setting has been restored, so they show the reset
    // values.
    this.owner.refreshItems();
    this.owner.pageContainer.layoutControls();
  }
}
