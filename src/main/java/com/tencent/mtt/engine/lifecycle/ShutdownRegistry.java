/*
 * Collects Shutdownable objects and, when run, calls shutdown on each in registration order.
 */
package com.tencent.mtt.engine.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class ShutdownRegistry implements Runnable {
	private List targets;

	public ShutdownRegistry() {
		targets = new ArrayList();
	}

	public void register(Shutdownable shutdownable) {
		// There is no duplicate check, so an object registered twice is shut down twice.
		targets.add(shutdownable);
	}

	@Override
	public void run() {
		for (Shutdownable shutdownable : ((List<Shutdownable>) targets)) {
			shutdownable.shutdown();
		}
	}

}
