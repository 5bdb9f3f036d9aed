package com.tencent.mtt.ui.download;

import android.os.Handler;
import android.os.Message;

/**
 * Any message, whatever its what value, reloads the chooser.
 */
class RefreshHandler extends Handler
{
  final FileChooser owner;

  RefreshHandler(FileChooser paramFileChooser)
  {
    this.owner = paramFileChooser;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    this.owner.reload(true);
  }
}
