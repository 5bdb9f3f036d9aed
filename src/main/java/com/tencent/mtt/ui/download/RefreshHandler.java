/*
 * Handler that calls reload(true) on the owning FileChooser for every message, whatever its what
 * code.
 */
package com.tencent.mtt.ui.download;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler
{
  final FileChooser owner;

  RefreshHandler(FileChooser owner)
  {
    this.owner = owner;
  }

  @Override
  public void handleMessage(Message msg)
  {
    this.owner.reload(true);
  }
}
