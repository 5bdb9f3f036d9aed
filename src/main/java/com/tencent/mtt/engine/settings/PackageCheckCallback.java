/*
 * Reports the outcome of a check: accepted or rejected.
 */
package com.tencent.mtt.engine.settings;

public abstract interface PackageCheckCallback
{
  public abstract void onAccept();

  public abstract void onReject();
}
