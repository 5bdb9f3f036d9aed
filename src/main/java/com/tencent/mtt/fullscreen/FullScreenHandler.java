/*
 * Runs the controller's deferred work on its looper, keyed by msg.what. Message 1 applies a window
 * flag change posted by applyFullScreen, 0 turns a sendDelayedMessage request into restoreToolbar,
 * and 2 and 3 clear the top and bottom snapshots after their slides end.
 */
package com.tencent.mtt.fullscreen;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tencent.mtt.device.DeviceInfo;

class FullScreenHandler extends Handler
{
    final FullScreenController controller;

    FullScreenHandler(FullScreenController controller)
    {
        super();
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg)
    {
        boolean visibleEnabled = true;
        switch(msg.what)
        {
            
            case 1:// Toggle Full Screen

                // arg1 0 means bars shown, so the flag is cleared (except when DeviceInfo.isM040);
                // arg1 1 sets it.
                visibleEnabled = msg.arg1 == 0;
                Context ctx = controller.engine.getContext();

                if (ctx != null)
                {

                    if (!visibleEnabled)
                    {
                        FullScreenController.getInstance().enterFullScreen();
                    }
                    else
                    {
                        if (!DeviceInfo.isM040)
                        {
                            FullScreenController.getInstance().exitFullScreen();
                        }
                    }

                    controller.refreshToolbar();
                }

                break;
            case 0:
                visibleEnabled = msg.arg1 == 0;
                int state = msg.arg2;
                controller.restoreToolbar(visibleEnabled, state);
                break;
            case 2:
                controller.clearTopSnapshot();
                break;
            case 3:
                controller.clearBottomSnapshot();
                break;
        }
        super.handleMessage(msg);
    }

}
