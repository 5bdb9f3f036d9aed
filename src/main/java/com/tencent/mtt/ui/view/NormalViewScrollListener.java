/*
 * Completion callback that, when onComplete fires, has its MttCtrlNormalView handle a screen
 * change through onScreenChanged.
 */
package com.tencent.mtt.ui.view;

import com.tencent.mtt.engine.skin.Completable;

class NormalViewScrollListener implements Completable
{
    final MttCtrlNormalView view;

    NormalViewScrollListener(MttCtrlNormalView view)
    {
        this.view = view;
    }

    @Override
    public void onComplete()
    {
        this.view.onScreenChanged();
    }
}
