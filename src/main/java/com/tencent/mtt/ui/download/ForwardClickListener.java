/*
 * On any click, whatever the action id, closes page 106 and then opens a fixed URL through the
 * engine.
 */
package com.tencent.mtt.ui.download;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class ForwardClickListener
    implements ClickListener
{

     final DownloadManagerDialog panel;

    ForwardClickListener(DownloadManagerDialog dialog)
    {
        panel = dialog;
    }

    public void onClick(ClickableControl item)
    {
        AppEngine.getInstance().getPageManager().closePageById(106);
        AppEngine.getInstance().openUrl("http://forward.example:8080/forward.jsp?bid=436", (byte)1, 2);
    }
}
