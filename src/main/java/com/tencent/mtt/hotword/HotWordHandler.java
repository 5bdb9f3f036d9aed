/*
 * Runs the hot-word dialog's delayed start-up steps posted by onStart. Message 222 sets the input
 * text colour (except on first start) and, if the dialog is open, attaches the input and selects
 * all its text. Message 223 calls hideOverlay. Each step checks for released views.
 */
package com.tencent.mtt.hotword;

import android.os.Handler;
import android.os.Message;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;

class HotWordHandler extends Handler
{
    final HotWordDialog panel;
    
    HotWordHandler(HotWordDialog panel)
    {
        this.panel = panel;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 222: 
            // onStop may already have released the input when this message arrives.
            if (panel.searchInput != null)
            {
                if (!AppEngine.getInstance().getMainPresenter().isFirstStart()) {
                    panel.searchInput.setTextColor(ResourceUtils.getColor(R.color.common_input_text_color));
                }
                if (panel.opened)
                {
                    panel.searchInput.updateAttached();
                    panel.searchInput.selectAll();
                }
            }
            break;
        case 223: 
            panel.hideOverlay();
        }
    }
}
