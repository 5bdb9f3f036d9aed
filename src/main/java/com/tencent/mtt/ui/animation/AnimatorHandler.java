/*
 * Runs on the handler's thread for each tick message: it reports onTick to the animator's
 * listener, if one is set, then marks the animator as no longer running.
 */
package com.tencent.mtt.ui.animation;

import android.os.Handler;
import android.os.Message;

class AnimatorHandler extends Handler
{
    final Animator owner;

    AnimatorHandler(Animator animator) {
        this.owner = animator;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        if(owner.listener != null)
            owner.listener.onTick(this.owner);
        this.owner.running = false;
    }
}
