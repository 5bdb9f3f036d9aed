/*
 * A ManagedDialog that uses the platform dialog animation and, each time it starts, sizes its
 * window to the shorter side of the default display while the height wraps its content.
 */
package com.tencent.mtt.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

import com.tencent.mtt.view.dialog2.ManagedDialog;

public class GeolocationPermissionsDialog extends ManagedDialog 
{

    /* (non-Javadoc)
     * @see android.app.Dialog#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
    }

    /* (non-Javadoc)
     * @see android.app.Dialog#onStart()
     */
    @Override
    protected void onStart() 
    {
        super.onStart();
        Display disp = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int displayWidth = disp.getWidth();
        int displayHeight = disp.getHeight();
        // The shorter side keeps the width the same in portrait and landscape; for a 720x1280
        // display it is 720 either way. -2 is the platform WRAP_CONTENT value for the height.
        getWindow().setLayout(Math.min(displayWidth, displayHeight), -2);
    }

    /* (non-Javadoc)
     * @see android.app.Dialog#onStop()
     */
    @Override
    protected void onStop() {
        

    }
    
    /**
     * Protected, so only this package and subclasses can create the dialog.
     */
    protected GeolocationPermissionsDialog()
    {
        super(null, 0);
    }
}
