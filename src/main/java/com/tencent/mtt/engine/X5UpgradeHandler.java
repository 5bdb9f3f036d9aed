/*
 * Receives the result of unzipCore on the handler's thread. Message 0 records the X5 core as
 * initialised and, for a scheduled upgrade, shows the switch dialog once. Message 1 turns X5 off.
 */
package com.tencent.mtt.engine;

import android.os.Handler;
import android.os.Message;

import com.tencent.qube.browser.BrowserPrefs;

class X5UpgradeHandler extends Handler {
	final X5CoreUpgrader owner;

	X5UpgradeHandler(X5CoreUpgrader upgrader) {
		super();
		owner = upgrader;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			// 解压成功
			BrowserPrefs.setX5Init(AppEngine.getInstance().getContext(), true);
			if (owner.upgradeScheduled) {
				owner.showInstallDialog();
				owner.upgradeScheduled = false;
			}
		} else if (msg.what == 1) {
			AppEngine.getInstance().setX5Enabled(false);
		}
	}
}
