/*
 * Callbacks for plugin packages being added or removed; PlayerController implements them to replay
 * pending plays.
 */
package com.tencent.mtt.extension;

public interface PluginPackageChangedObserver {
	void onPluginPackageAdded(String pkgName);
	void onPluginPackageRemoved(String pkgName);
}
