/*
 * Runnable that showCustomView posts for five seconds later. It stops and hides the loading
 * animation, then nulls both fields, so a later run does nothing.
 */
package com.tencent.qbx;

import android.view.View;

class LoadingStopTask implements Runnable {
	final MainActivity activity;

	LoadingStopTask(MainActivity _a) {
		activity=_a;
	}

	public void run() {
		if(activity.loadingAnimation!=null) {
    		activity.loadingAnimation.stop();
    		activity.loadingAnimation=null;
    	}
    	if(activity.loadingImage!=null)
    	{
    		activity.loadingImage.setVisibility(View.GONE);
    		activity.loadingImage=null;
    	}
	}

}
