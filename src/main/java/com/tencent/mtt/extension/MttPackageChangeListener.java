/*
 * Notified by MttPackageManager when a plugin package is added or removed.
 */
package com.tencent.mtt.extension;

public interface MttPackageChangeListener {
    public abstract void onPackageAdded(String pkgName);
    public abstract void onPackageRemoved(String pkgName);
}
