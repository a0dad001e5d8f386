/*
 * Collects download samples of a byte count with start and end times, keeps them newest-first in a
 * list capped at 100, and turns the newest five into a throughput figure. calculateSpeed merges
 * their time ranges from oldest to newest, subtracts the idle gaps between them and divides
 * kilobytes by seconds. It leaves the previous speed in place when no samples exist or they span
 * no time.
 */
package com.tencent.qqmusic.qzdownloader.module.network;

import com.tencent.qqmusic.qzdownloader.module.network.list.SortedCappedList;

import java.util.Comparator;

public final class SpeedMonitor
{
  // Orders samples by start time, newest first
  private static final Comparator<SpeedMonitor.Sample> NEWEST_FIRST = new Comparator<SpeedMonitor.Sample>()
  {
    public final int compare(SpeedMonitor.Sample first, SpeedMonitor.Sample second)
    {
      if (first.startTime > second.startTime)
        return -1;
      if (first.startTime < second.startTime)
        return 1;
      return 0;
    }
  };
  public final SortedCappedList<SpeedMonitor.Sample> samples;
  private float speed;
  public int speedLevel;
  public int speedState = 0;

  private SpeedMonitor()
  {
    // Capped at 100, and dropOldest false trims the tail, which under NEWEST_FIRST is the sample
    // that started earliest.
    this.samples = new SortedCappedList<>(100, NEWEST_FIRST, false);
    this.speed = 0.0F;
  }

  public static SpeedMonitor getInstance()
  {
    return SpeedMonitorHolder.instance;
  }

  // Gap between the two time ranges, 0 when they overlap
  private static long overlap(long start, long end, long otherStart, long otherEnd)
  {
    if (otherStart > end)
      return otherStart - end;
    if (start > otherEnd)
      return start - otherEnd;
    return 0L;
  }

  private static int min(int first, int second)
  {
    if (first < second)
      return first;
    return second;
  }

  public static long min(long first, long second)
  {
    if (first < second)
      return first;
    return second;
  }

  // Speed in KB/s over the newest samples, leaving out the idle gaps between them
  public void calculateSpeed(int ignored)
  {
    int count = min(this.samples.size(), 5);
    if (count <= 0)
      return;
    // Begins at the oldest of the chosen samples so the merged range grows forward in time.
    int index = count - 1;
    SpeedMonitor.Sample oldest = this.samples.get(index);
    long startTime = oldest.startTime;
    long endTime = oldest.endTime;
    long totalBytes = 0L;
    long totalGap = 0L;
    for (; index >= 0; index--)
    {
      SpeedMonitor.Sample sample = this.samples.get(index);
      totalBytes += sample.bytes;
      long sampleStart = sample.startTime;
      long sampleEnd = sample.endTime;
      // The gap is measured from the range merged so far, not from the previous sample alone; for
      // example A at 0–1000 ms and B at 3000–4000 ms with 2048 bytes each merge to 0–4000 with a
      // gap of 2000, so duration is 2000 ms and speed is 4 KB / 2 s = 2 KB/s.
      totalGap += overlap(startTime, endTime, sampleStart, sampleEnd);
      startTime = min(startTime, sampleStart);
      endTime = max(endTime, sampleEnd);
    }
    long duration = endTime - startTime - totalGap;
    // The speed stays unchanged when the samples cover no time after gaps are removed.
    if (duration <= 0L)
      return;
    double kiloBytes = totalBytes / 1024.0D;
    // Times are treated as milliseconds.
    double seconds = duration / 1000.0D;
    this.speed = (kiloBytes > 0.0D) && (seconds > 0.0D) ? (float)(kiloBytes / seconds) : 0.0F;
  }

  public static long max(long first, long second)
  {
    if (first > second)
      return first;
    return second;
  }

  static final class SpeedMonitorHolder
  {
    static final SpeedMonitor instance = new SpeedMonitor();
  }

  public static final class Sample
  {
    /**
     * Bytes moved between startTime and endTime; startTime also sets the sample's place in the
     * list.
     */
    public long bytes;
    public long endTime;
    public long startTime;
  }
}
