/*
 * Routes the progress panel's two button clicks to the host BookmarkDialog by actionId, and counts
 * a separate behavior for each.
 */
package com.tencent.mtt.dialog.download;

import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class ProgressClickListener implements ClickListener
{

    final DownloadProgressView owner;

    ProgressClickListener(DownloadProgressView view)
    {
        super();
        owner = view;
    }

    @Override
    public void onClick(ClickableControl control)
    {
        // actionId 1 is the start button and 2 is the stop button, both set in
        // DownloadProgressView.initViews. Any other id is ignored.
        switch (control.actionId)
        {
        case 1:
        	 owner.host.reloadIfNeeded();
             EngineManager.getInstance().getStatCollector().countBehavior(451);

        	break;
        case 2:
            owner.host.onMenuPressed();
            EngineManager.getInstance().getStatCollector().countBehavior(452);
            break;
        default:
            break;
        }
    }
}
