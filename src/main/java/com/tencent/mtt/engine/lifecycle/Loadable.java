/*
 * Callback that LoadRegistry.run invokes; CacheHandle uses it to trim its disk cache.
 */
package com.tencent.mtt.engine.lifecycle;

public interface Loadable {
	public void load();
}
