/*
 * A Runnable posted by Html5VideoActivity that loads the video_loading_rotate animation and starts
 * it on the activity's loading icon.
 */
package com.tencent.mtt.ui;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tencent.mtt.engine.AppEngine;

class VideoAnimationRunnable implements Runnable
{
    final Html5VideoActivity activity;
    VideoAnimationRunnable(Html5VideoActivity h5videoactivity)
    {
        super();
        activity = h5videoactivity;
    }

    @Override
    public void run()
    {
        Animation loadingAnim = AnimationUtils
                .loadAnimation(AppEngine.getInstance().getContext(),
                        R.anim.video_loading_rotate);
        // onCreate sets loadingIcon before posting this runnable, so the icon exists when it runs.
        activity.loadingIcon.startAnimation(loadingAnim);
    }
}
