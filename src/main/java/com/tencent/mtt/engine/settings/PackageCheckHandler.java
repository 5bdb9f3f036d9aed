/*
 * Handles both outcomes of the default-browser check. Each path first refreshes the version row.
 * It then looks up the default browser package and, depending on the result and on the owner's
 * `flagResumed`, shows a toast, opens the clear-defaults or permission dialog, or updates stat
 * 485.
 */
package com.tencent.mtt.engine.settings;

import com.tencent.mtt.R;
import com.tencent.mtt.device.PackageInfoHelper;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;

class PackageCheckHandler
  implements PackageCheckCallback
{
  final SettingsPage owner;

  PackageCheckHandler(SettingsPage settingsPage)
  {
    this.owner = settingsPage;
  }

  @Override
  public void onAccept()
  {
    if (this.owner.sizeSwitchItem != null)
    {
      this.owner.sizeSwitchItem.setText(PackageInfoHelper.getVersionName());
      this.owner.sizeSwitchItem.invalidateFull();
    }
    // A blank result means no default browser was found. This branches to the failure toast below.
    String packageName = PackageInfoHelper.findDefaultBrowserPackage();
    if (!TextUtils2.isBlank(packageName))
    {
      if (packageName.equalsIgnoreCase("com.tencent.qbx"))
      {
        // `flagResumed` is cleared wherever it is consumed, so the success toast or the permission
        // dialog shows only once per set flag.
        if (this.owner.flagResumed)
        {
          this.owner.flagResumed = false;
          EngineManager.getInstance().getStatCollector().countBehavior(492);
          ToastUtils.show(R.string.default_browser_check_success, 0);
        }
        else
        {
          ToastUtils.show(R.string.default_browser_clear_first, 0);
          this.owner.showClearCacheDialog();
        }
      }
      else
      {
        this.owner.flagResumed = false;
        ToastUtils.show(R.string.default_browser_clear_first, 0);
        this.owner.showClearCacheDialog();
      }
    }
    else
    {
      ToastUtils.show(R.string.default_browser_check_failed, 0);
      if (this.owner.flagResumed)
      {
        this.owner.flagResumed = false;
        this.owner.showPermissionDialog();
      }
      else
      {
        // When the check failed and the flag was not set, stat 485 is recorded as 0.
        EngineManager.getInstance().getStatCollector().setBehaviorCount(485, 0);
      }
    }
  }

  @Override
  public void onReject()
  {
    if (this.owner.sizeSwitchItem != null)
    {
      this.owner.sizeSwitchItem.setText(PackageInfoHelper.getVersionName());
      this.owner.sizeSwitchItem.invalidateFull();
    }
    String packageName = PackageInfoHelper.findDefaultBrowserPackage();
    // A blank package on reject does nothing beyond the row refresh.
    if (!TextUtils2.isBlank(packageName))
    {
      // If the app's own package is already the default, the stat is set to 1 and every dialog is
      // closed. Otherwise the clear-defaults dialog is offered.
      if (packageName.equalsIgnoreCase(AppEngine.getInstance().getContext().getPackageName()))
      {
        EngineManager.getInstance().getStatCollector().setBehaviorCount(485, 1);
        AppEngine.getInstance().getPageManager().closeAllDialogs();
      }
      else
      {
        this.owner.showClearCacheDialog();
      }
    }
  }
}
