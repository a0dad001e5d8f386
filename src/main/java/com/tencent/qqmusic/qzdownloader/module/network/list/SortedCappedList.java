/*
 * A capped list that, given a comparator, inserts each element at its sorted position and then
 * lets the parent trim to capacity.
 */
package com.tencent.qqmusic.qzdownloader.module.network.list;

import java.util.Comparator;

public final class SortedCappedList<V> extends CappedList<V>
{
  private final Comparator<V> comparator;

  public SortedCappedList(int capacity, Comparator<V> comparator, boolean dropOldest)
  {
    super(capacity, dropOldest);
    this.comparator = comparator;
  }

  public final boolean add(V element)
  {
    if (element == null)
      return false;
    if (this.comparator != null)
    {
      int index = 0;
      int size = size();
      // Insert before the first element that does not come before it
      for (; index < size; index++)
      {
        V existing = get(index);
        if ((existing != null) && (this.comparator.compare(element, existing) <= 0))
          break;
      }
      // Example with NEWEST_FIRST and start times 300, 200, 100: inserting 250 stops at index 1
      // and gives 300, 250, 200, 100, and an equal element goes before its match. This calls
      // CappedList's add(int, V), so trimming still runs.
      super.add(index, element);
      return true;
    }
    return super.add(element);
  }

  public final void add(int index, V element)
  {
    if (element == null)
      return;
    if (this.comparator == null)
    {
      super.add(index, element);
      return;
    }
    // With a comparator the requested index is ignored so that the order holds.
    add(element);
  }
}
