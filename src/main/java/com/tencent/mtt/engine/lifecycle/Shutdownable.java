/*
 * Callback that ShutdownRegistry.run invokes on each registered object.
 */
package com.tencent.mtt.engine.lifecycle;

public interface Shutdownable {
	public void shutdown();
}
