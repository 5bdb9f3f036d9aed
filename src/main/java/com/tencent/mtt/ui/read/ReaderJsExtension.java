/*
 * Turns a reader call into an empty message with code 3 on the handler given at construction,
 * leaving the actual work to whoever owns that handler.
 */
package com.tencent.mtt.ui.read;

import android.os.Handler;

public class ReaderJsExtension {

    private Handler   mPrivateHandler; 
    
    public ReaderJsExtension(Handler privateHandler)
    {
        mPrivateHandler = privateHandler;
    }
    
    /**
     * 在当前标签打开网页
     */
    public void openWebSourceInCurWindow()
    {
        mPrivateHandler.sendEmptyMessage(3);
    }
    
    
}
