/*
 * Orders IconItems by ascending uuid; for example, uuids 3 and 7 compare as -1, and equal uuids
 * give 0. compare casts both arguments to IconItem.
 */
package com.tencent.mtt.engine.snapshot;

import java.util.Comparator;

public final class RecordComparator
  implements Comparator
{
  public int compareRank(IconItem first, IconItem second)
  {
    if (first.getUuid() > second.getUuid())
      return 1;
    if (first.getUuid() < second.getUuid())
      return -1;
    return 0;
  }

  @Override
  public int compare(Object first, Object second)
  {
    return compareRank((IconItem)first, (IconItem)second);
  }
}
