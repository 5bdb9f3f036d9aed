/*
 * A lazily created singleton in the engine's load and shutdown lifecycle. On a load where the
 * settings flag is still unset, it saves three bundled drawables as snapshots under fixed keys,
 * then sets the flag so later loads skip the work.
 */
package com.tencent.mtt.device;

import com.tencent.mtt.R;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.lifecycle.Loadable;
import com.tencent.mtt.engine.lifecycle.Shutdownable;

public class StartupStatsLoader implements Loadable, Shutdownable {
	private static StartupStatsLoader instance;

	private StartupStatsLoader() {
	}

	public static StartupStatsLoader getInstance() {
		if (instance == null) {
			instance = new StartupStatsLoader();
		}
		return instance;
	}

	@Override
	public void load() {
		if (!AppEngine.getInstance().getSettings().isStartupStatsDone()) {
			FileUtils.saveSnapshot("9180",
					ResourceUtils.getBitmap(R.drawable.tools_icon_9180));
			FileUtils.saveSnapshot("9562",
					ResourceUtils.getBitmap(R.drawable.tools_icon_9562));
			FileUtils.saveSnapshot("9183",
					ResourceUtils.getBitmap(R.drawable.tools_icon_9183));
			// The flag is written only after all three saves have returned.
			AppEngine.getInstance().getSettings().setStartupStatsDone(true);
		}
	}

	@Override
	public void shutdown() {
	}
}
