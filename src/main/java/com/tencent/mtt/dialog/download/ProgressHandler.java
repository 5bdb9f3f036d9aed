/*
 * Applies the progress panel's state changes on the thread that created the handler, since the
 * sync callbacks post messages here instead of changing the panel directly. MSG_TICK raises
 * progressValue by one at most every 200 ms, caps it at 90 and sets the bar from it. MSG_STARTED,
 * MSG_FINISHED and MSG_IDLE switch the panel's state, and MSG_STOPPED shows the stopped icon.
 * After every message, the stored parent control is invalidated if it has been set.
 */
package com.tencent.mtt.dialog.download;

import android.os.Handler;
import android.os.Message;

import com.tencent.mtt.R;
import com.tencent.mtt.ui.controls.UiComponent;

class ProgressHandler extends Handler
{
    private UiComponent contentView;
    final DownloadProgressView owner;
    public UiComponent getContentView(){
    	return contentView;
    }
    public void setContentView(UiComponent contentView){
    	this.contentView = contentView;
    }
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case MSG_TICK: 
            // Example: starting from 30, the value reaches the cap of 90 after 60 steps, which
            // takes more than 12 seconds of ticks.
            if (System.currentTimeMillis() - owner.lastUpdateTime > 200) {
                owner.lastUpdateTime = System.currentTimeMillis();
                owner.progressValue++;
            }
            if (owner.progressValue >= 90){
            	owner.progressValue = 90;
            	owner.setProgress(90, 100);
            }else{
            	owner.setProgress(owner.progressValue, 100);
            }
            break;

        case MSG_FINISHED:
            owner.isPending = false;
            owner.isWaiting = false;
            if(owner.isRunning)
            	owner.showPausedState();
            break;

        case MSG_STARTED: 
            owner.showRunningState();
            break;
            
        case MSG_STOPPED:
            if(owner.isStopped){
            	owner.pauseIcon.setTextResource(R.string.downloadmgr_exclamation_text);
            	owner.invalidateFull();
            }
            break;
            
        case MSG_IDLE:
			owner.showIdleState();
			break;

        default: 
            break;
        }
        
        if (contentView != null)
        {
            contentView.invalidateFull();
        }
    }

    static final int MSG_TICK = 0;
    static final int MSG_FINISHED = 1;
    static final int MSG_STARTED = 2;
    static final int MSG_STOPPED = 3;
    static final int MSG_IDLE = 4;
    
    ProgressHandler(DownloadProgressView view)
    {
        super();
        owner = view;
    }
}
