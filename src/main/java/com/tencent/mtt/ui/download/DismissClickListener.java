/*
 * Click handler that dismisses its FileInfoDialog, whose dismiss override also closes page 120 and
 * unregisters the skin listener.
 */
package com.tencent.mtt.ui.download;

import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class DismissClickListener
  implements ClickListener
{
  final FileInfoDialog owner;

  DismissClickListener(FileInfoDialog owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(ClickableControl control)
  {
    this.owner.dismiss();
  }
}
