/*
 * Timer job that triggers auto page turning: each run posts message 4, carrying the current index,
 * to the controller's UI handler, where PageHandler turns the page.
 */
package com.tencent.mtt.startpage;

import android.os.Message;

import com.tencent.mtt.ui.controls.PagedContainer;

import java.util.TimerTask;

class AutoScrollTask extends TimerTask {
	final StartPageController host;

	AutoScrollTask(final StartPageController controller) {
		host = controller;
	}

	@Override
	public void run() {
		PagedContainer list = host.getCurrentItemList(host.currentIndex);

		// The run is skipped while a touch is pending, the controller is inactive or it has no tab
		// bar, so no message is queued.
		if (list != null && !list.isTouchPending() && host.active && host.tabBar != null) {
			Message message = new Message();

			message.what = 4;
			message.arg1 = host.currentIndex;

			host.uiHandler.sendMessage(message);
		}
	}
}
