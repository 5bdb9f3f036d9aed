/*
 * Binder stub that hands every behavior code arriving over the binder to countBehavior on the
 * shared StatCollector instance.
 */
package com.tencent.mtt.aidl;

import com.tencent.mtt.engine.entrystat.StatCollector;

class StatisticServiceStub
  extends StatisticBinder
{
  final StatisticCommunicationService service;
  
  StatisticServiceStub(StatisticCommunicationService service)
  {
    this.service = service;
  }
  
  @Override
  public void recordStatistic(int behavior)
  {
    StatCollector.getInstance().countBehavior(behavior);
  }
}
