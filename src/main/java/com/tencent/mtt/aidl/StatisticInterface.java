/*
 * Remote interface with a single call that reports a behavior code as an int.
 */
package com.tencent.mtt.aidl;

import android.os.IInterface;

public abstract interface StatisticInterface
  extends IInterface
{
  public abstract void recordStatistic(int behavior);
}
