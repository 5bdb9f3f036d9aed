/*
 * Forwards the clear-data dialog's button clicks: the confirm action starts a background clean-up,
 * and the cancel action only closes the dialog. The listener holds the dialog's six checkboxes so
 * that the worker thread it starts can read which ones are ticked when it runs.
 */
package com.tencent.mtt.engine.settings;

import com.tencent.mtt.ui.controls.CheckBoxControl;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog.ActionDialog;

class ClearCacheClickListener
  implements ClickListener
{
  /**
   * The checkbox fields are read later by the worker thread. They are not read here, so their
   * ticked state counts at the moment the thread checks them.
   */
  final CheckBoxControl cacheOption;
  final CheckBoxControl cookieOption;
  final ActionDialog dialog;
  final CheckBoxControl historyOption;
  final CheckBoxControl offlineOption;
  final SettingsPage owner;
  final CheckBoxControl shareOption;
  final CheckBoxControl traceOption;

  ClearCacheClickListener(SettingsPage settingsPage, CheckBoxControl cacheOption, CheckBoxControl historyOption, CheckBoxControl shareOption, CheckBoxControl cookieOption, CheckBoxControl traceOption, CheckBoxControl offlineOption, ActionDialog dialog)
  {
    this.owner = settingsPage;
    this.cacheOption = cacheOption;
    this.historyOption = historyOption;
    this.shareOption = shareOption;
    this.cookieOption = cookieOption;
    this.traceOption = traceOption;
    this.offlineOption = offlineOption;
    this.dialog = dialog;
  }

  @Override
  public void onClick(ClickableControl control)
  {
    // Only action ids 100 and 101 act. Any other id returns and leaves the dialog open.
    int i = control.actionId;
    if (i == 100)
    {
      // The thread is started before the dialog is dismissed, so the clean-up runs no matter what
      // the dismiss then does.
      new ClearCacheThread(this).start();
      this.dialog.dismiss();
    }
    else
    {
      if (i != 101)
        return;
      this.dialog.dismiss();
    }
  }
}
