/*
 * Watches content through ContentObserver, with onChange callbacks delivered on the given handler.
 * On any change it calls the page manager's onStart, but only while sync is enabled in settings.
 */
package com.tencent.mtt.controller;

import android.database.ContentObserver;
import android.os.Handler;

import com.tencent.mtt.engine.AppEngine;

class SettingsObserver extends ContentObserver
{
  final PageManager manager;

  SettingsObserver(PageManager manager, Handler handler)
  {
    super(handler);
    this.manager = manager;
  }

  @Override
  public void onChange(boolean selfChange)
  {
    if (AppEngine.getInstance().getSettings().isSyncEnabled())
      this.manager.onStart();
  }
}
