/*
 * Deletes the owner's entry for a removed package, but only when the package name is held in
 * pendingItems. Package additions are ignored.
 */
package com.tencent.mtt.engine.snapshot;

import com.tencent.mtt.extension.MttPackageChangeListener;
import com.tencent.mtt.device.TextUtils2;

class PackageRemovedListener
  implements MttPackageChangeListener
{
  final SnapshotManager owner;

  PackageRemovedListener(SnapshotManager snapshotManager)
  {
    owner = snapshotManager;
  }

  @Override
  public void onPackageAdded(String packageName)
  {
  }

  @Override
  public void onPackageRemoved(String packageName)
  {
    if ((!TextUtils2.isBlank(packageName)) && (this.owner.pendingItems.contains(packageName)))
    {
      // The name leaves pendingItems even when no entry has that package, so a later removal does
      // nothing.
      this.owner.pendingItems.remove(packageName);
      IconItem item = this.owner.findByPackage(packageName);
      if (item != null)
        this.owner.deleteEntry(item.getUuid(), true);
    }
  }
}
