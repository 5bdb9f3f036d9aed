/*
 * Runs startup data work on its own thread: a directory migration runs once, guarded by
 * first-start flag 64, which is set only after the migration returns; then it either waits for the
 * engine to load or marks the presenter's loading done and starts its main page.
 */
package com.tencent.mtt;

import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.ui.FirstStartManager;

class InitDataThread extends Thread {
	final MainPresenter owner;

	InitDataThread(MainPresenter owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void run() {
		if (FirstStartManager.isFlagClear(64)) {
			FileUtils.migrateOldDirectories();
			FirstStartManager.addFlags(64);
		}

		if (MainPresenter.shouldForceStart()) {
			EngineManager.getInstance().waitForLoad();
		} else {
			owner.setLoadingDone(true);
			owner.appCore.startMainPage();
		}
	}
}
