/*
 * A MediaController whose show call logs any Throwable through DebugLog instead of letting it
 * propagate.
 */
package com.tencent.mtt.ui;

import android.content.Context;
import android.widget.MediaController;

import com.tencent.mtt.device.DebugLog;

class VideoMediaController extends MediaController
{
    final Html5VideoActivity videoActivity;

    VideoMediaController(Html5VideoActivity h5videoactivity, Context context)
    {
        super(context);
        videoActivity = h5videoactivity;
    }
    
    @Override
    public void show(int i)
    {
        try
        {
            // A failure raised inside the platform show is logged under the [video] tag and not
            // rethrown to the caller.
            super.show(i);
        }
        catch(Throwable e)
        {
            DebugLog.logError("[video]", e);
        }
    }
}
