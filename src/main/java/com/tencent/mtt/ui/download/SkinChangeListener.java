/*
 * Skin-completion callback that reapplies the current skin to FileInfoDialog's contentPanel; the
 * dialog registers it at construction and removes it in closePage.
 */
package com.tencent.mtt.ui.download;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.skin.Completable;

class SkinChangeListener
  implements Completable
{
  final FileInfoDialog owner;

  SkinChangeListener(FileInfoDialog owner)
  {
    this.owner = owner;
  }

  @Override
  public void onComplete()
  {
    AppEngine.getInstance().getSkinManager().applyToControl(this.owner.contentPanel);
  }
}
