/*
 * Singleton holding the figures for one download at a time, identified by a uuid. setUuid clears
 * every figure and makes that uuid current. The setters that take a uuid then apply only when it
 * matches, so reports from earlier downloads are ignored. Download cost, size and net cost add up
 * across calls, while status code and header error are overwritten.
 */
package com.tencent.qqmusic.report;

import com.tencent.blackkey.common.log.Logger;

public class DataReport
{
  public static final String TAG = "DataReport";
  private String curUuid;
  /**
   * Starts true so that no start time is taken before the first setUuid, whose reset sets it to
   * false.
   */
  private boolean downloading = true;
  private long downloadCost;
  private long downloadSize;
  private long downloadStartTime;
  private String headerError;
  private boolean isOpen;
  private long netCost;
  private int statusCode;

  private DataReport()
  {
  }

  public static DataReport get()
  {
    return DataReportHolder.instance;
  }

  public String getHeaderError()
  {
    return this.headerError;
  }

  public long getDownloadCost()
  {
    return this.downloadCost;
  }

  public long getDownloadSize()
  {
    return this.downloadSize;
  }

  public long getDownloadStartTime()
  {
    return this.downloadStartTime;
  }

  public long getNetCost()
  {
    return this.netCost;
  }

  public int getStatusCode()
  {
    return this.statusCode;
  }

  public String getUuid()
  {
    return this.curUuid;
  }

  public boolean isOpen()
  {
    return this.isOpen;
  }

  public void reset()
  {
    this.statusCode = 0;
    this.downloadSize = 0L;
    this.downloadCost = 0L;
    this.netCost = 0L;
    this.downloadStartTime = 0L;
    this.headerError = "";
    this.isOpen = false;
    this.downloading = false;
  }

  public void setDownloadCost(long downloadCost, String uuid)
  {
    Logger.Companion.i("DataReport", "setDownloadCost: downloadCost:" + downloadCost + ",uuid:" + uuid);
    // uuid must not be null, because equals is called on it. The value is added, not replaced: two
    // calls of 100 give 200.
    if (uuid.equals(this.curUuid))
      this.downloadCost += downloadCost;
  }

  public void setDownloadSize(long downloadSize, String uuid)
  {
    if (uuid.equals(this.curUuid))
      this.downloadSize += downloadSize;
  }

  public void setDownloadStartTime(long downloadStartTime, String uuid)
  {
    Logger.Companion.i("DataReport", "setDownloadStartTime: downloadStartTime:" + downloadStartTime + ",uuid:" + uuid);
    // Only the first start time after a reset counts, because later calls see downloading already
    // true.
    if ((uuid.equals(this.curUuid)) && (!this.downloading))
    {
      this.downloadStartTime = downloadStartTime;
      this.downloading = true;
    }
  }

  public void setHeaderError(String headerError, String uuid)
  {
    if (uuid.equals(this.curUuid))
      this.headerError = headerError;
  }

  public void setNetCost(long netCost, String uuid)
  {
    Logger.Companion.i("DataReport", "setNetCost: setNetCost:" + netCost + ",uuid:" + uuid);
    if (uuid.equals(this.curUuid))
      this.netCost += netCost;
  }

  public void setOpen(boolean isOpen)
  {
    // Not tied to a uuid; reset clears it.
    Logger.Companion.i("DataReport", "setOpen: open:" + isOpen);
    this.isOpen = isOpen;
  }

  public void setStatusCode(int statusCode, String uuid)
  {
    if (uuid.equals(this.curUuid))
      this.statusCode = statusCode;
  }

  public void setUuid(String uuid)
  {
    // Runs before the new uuid is stored, so no figure from the previous download carries over.
    reset();
    Logger.Companion.i("DataReport", "setUuid: uuid:" + uuid);
    this.curUuid = uuid;
  }

  static final class DataReportHolder
  {
    private static final DataReport instance = new DataReport();
  }
}
