/*
 * Posted by the owner's scheduleLongPress; sets longPressed only when performLongClick returns
 * true, which suppresses the click on release.
 */
package com.tencent.mtt.fullscreen;

class LongPressRunnable implements Runnable {
	final PressableImageView owner;
	
	LongPressRunnable(PressableImageView pressableImageView) {
		owner = pressableImageView;
	}
	
	@Override
	public void run() {
		if (owner.performLongClick()) {
			owner.longPressed = true;
		}
	}
}
