/*
 * Click handler for the control a DownloadPanelView adds when expanded: if dialog 106 is a
 * DownloadManagerDialog, it calls the panel's refresh listener, then shows the panel's selected
 * file on that dialog's file page.
 */
package com.tencent.mtt.ui.download;

import com.tencent.mtt.controller.SyncListener;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class PanelClickListener implements ClickListener {
   final  DownloadPanelView panel;

    PanelClickListener(DownloadPanelView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(ClickableControl control) {
    	SyncListener dlg = AppEngine.getInstance().getPageManager().getDialogById(106);
    	if(dlg != null && dlg instanceof DownloadManagerDialog)
    	{
    		// panelListener must have been set through setListener, since it is called here
    		// without a null check.
    		panel.panelListener.refresh();
        ((DownloadManagerDialog) dlg).getFilePage().showFileInfo(panel.getSelectedFile());
    	}
    }
}
