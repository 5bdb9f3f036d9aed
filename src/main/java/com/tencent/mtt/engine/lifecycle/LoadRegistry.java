/*
 * Collects Loadable objects and, when run, calls load on each in registration order.
 */
package com.tencent.mtt.engine.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class LoadRegistry implements Runnable {
	private List loadables;

	public LoadRegistry() {
		loadables = new ArrayList();
	}

	public void register(Loadable loadable) {
		// Registering an equal object twice keeps one entry, so it loads once per run.
		if (!loadables.contains(loadable)) loadables.add(loadable);
	}

	@Override
	public void run() {
		for (Loadable loadable : ((List<Loadable>) loadables)) {
			loadable.load();
		}
	}

}
