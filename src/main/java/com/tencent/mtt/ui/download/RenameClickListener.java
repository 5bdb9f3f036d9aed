/*
 * Rename button handler for FileInfoDialog: reports two stats events, then gets or creates page
 * 106 as a DownloadManagerDialog and has it open the dialog's current file, which setFile keeps in
 * sync after a rename.
 */
package com.tencent.mtt.ui.download;

import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class RenameClickListener
  implements ClickListener
{
  final FileInfoDialog owner;

  RenameClickListener(FileInfoDialog owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(ClickableControl control)
  {
    StatsReporter.getInstance().report("\u6587\u4ef6\u7ba1\u7406  Downloads -\u3009File  Management");
    StatsReporter.getInstance().report("\u6587\u4ef6-\u3009\u6279\u91cf\u7ba1\u7406-\u3009task details", "Rename", "", Long.valueOf(0L));
    ((DownloadManagerDialog)AppEngine.getInstance().getPageManager().getOrCreatePage(106)).openFile(this.owner.file);
  }
}
