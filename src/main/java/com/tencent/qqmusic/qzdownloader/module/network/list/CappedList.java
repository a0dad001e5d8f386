/*
 * A LinkedList that ignores null elements and, after each add, trims back to a fixed capacity by
 * dropping from the head or the tail.
 */
package com.tencent.qqmusic.qzdownloader.module.network.list;

import java.util.LinkedList;

public class CappedList<V> extends LinkedList<V>
{
  private final int capacity;
  private final boolean dropOldest;

  public CappedList(int capacity, boolean dropOldest)
  {
    this.capacity = capacity;
    this.dropOldest = dropOldest;
  }

  public boolean add(V element)
  {
    boolean added = false;
    if (element != null)
    {
      added = super.add(element);
      trim();
    }
    // False when the element is null, since nothing is stored.
    return added;
  }

  public void add(int index, V element)
  {
    if (element != null)
    {
      super.add(index, element);
      trim();
    }
  }

  private void trim()
  {
    // A capacity of zero or less turns trimming off; dropOldest true removes from the head, false
    // removes from the tail.
    while ((this.capacity > 0) && (size() > this.capacity))
      if (this.dropOldest)
        removeFirst();
      else
        removeLast();
  }
}
