/*
 * Keeps, for each network key from DownloadManager2, a short history of observed proxy flags and a
 * derived state that says whether proxying is allowed and whether the APN proxy is used.
 * recordProxy pushes a record into that network's capped history while holding the history lock,
 * then computeState re-derives the state by majority vote. isAllowProxy and isApnProxy read the
 * state and create a default one on first lookup. When computeState runs from recordProxy, the
 * proxyStates lock is taken inside the proxyHistory lock.
 */
package com.tencent.qqmusic.qzdownloader.module.network;

import android.content.Context;

import com.tencent.qqmusic.qzdownloader.DownloadManager2;
import com.tencent.qqmusic.qzdownloader.module.network.list.CappedList;
import com.tencent.qqmusic.qzdownloader.util.NetworkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public final class ProxyManager
{
  /**
   * Per network key, at most three records, with the newest at index 0.
   */
  private final Map<String, CappedList<ProxyManager.ProxyState>> proxyHistory;
  /**
   * Per network key, the state derived from that network's history, or a default until the first
   * record arrives.
   */
  private final Map<String, ProxyManager.ProxyState> proxyStates;

  private ProxyManager()
  {
    this.proxyStates = new HashMap();
    this.proxyHistory = new HashMap();
  }

  // The state of a network follows the majority of its recent records
  private void computeState(List<ProxyManager.ProxyState> history, String networkKey)
  {
    if (history == null)
      return;
    ProxyManager.ProxyState state;
    synchronized (this.proxyStates)
    {
      state = this.proxyStates.get(networkKey);
      if (state == null)
      {
        state = new ProxyManager.ProxyState();
        this.proxyStates.put(networkKey, state);
      }
    }
    int total = 0;
    int allowCount = 0;
    int apnCount = 0;
    for (ProxyManager.ProxyState record : history)
    {
      if (record != null)
      {
        total++;
        if (record.allowProxy)
          allowCount++;
        if (record.apnProxy)
          apnCount++;
      }
    }
    // With no non-null record the state keeps its earlier or default values.
    if (total > 0)
    {
      float count = total;
      // Needs strictly more than half: with three records two trues give 2/3 and true, while with
      // two records one true gives 0.5 and false, so ties fall to false.
      state.allowProxy = allowCount / count > 0.5F;
      state.apnProxy = apnCount / count > 0.5F;
    }
  }

  public final boolean isAllowProxy()
  {
    String networkKey = DownloadManager2.getNetworkKey();
    ProxyManager.ProxyState state;
    synchronized (this.proxyStates)
    {
      state = this.proxyStates.get(networkKey);
      // A missing state is created here with defaults, so the first answer on a network is true
      // only if DownloadManager2.isWap() held at that moment.
      if (state == null)
      {
        state = new ProxyManager.ProxyState();
        this.proxyStates.put(networkKey, state);
      }
    }
    return state.allowProxy;
  }

  public final boolean isApnProxy()
  {
    String networkKey = DownloadManager2.getNetworkKey();
    ProxyManager.ProxyState state;
    synchronized (this.proxyStates)
    {
      state = this.proxyStates.get(networkKey);
      if (state == null)
      {
        state = new ProxyManager.ProxyState();
        this.proxyStates.put(networkKey, state);
      }
    }
    return state.apnProxy;
  }

  public final void recordProxy(Context context, boolean allowProxy, boolean apnProxy)
  {
    // Records taken while the network is down are dropped so they cannot vote.
    if (!NetworkUtil.isNetworkAvailable(context))
      return;
    ProxyManager.ProxyState record = new ProxyManager.ProxyState();
    record.allowProxy = allowProxy;
    record.apnProxy = apnProxy;
    synchronized (this.proxyHistory)
    {
      String networkKey = DownloadManager2.getNetworkKey();
      CappedList<ProxyManager.ProxyState> history = this.proxyHistory.get(networkKey);
      if (history == null)
      {
        // Capacity 3 with dropOldest false trims the tail, and since records are inserted at index
        // 0 the tail is the oldest record.
        history = new CappedList<>(3, false);
        this.proxyHistory.put(networkKey, history);
      }
      history.add(0, record);
      // Runs while proxyHistory is still held, so concurrent recordProxy calls cannot interleave a
      // history change with this recount.
      computeState(history, networkKey);
    }
  }

  public static final class ProxyManagerHolder
  {
    /**
     * Built when the holder class is first used, so JVM class initialisation creates the manager
     * lazily and once.
     */
    public static final ProxyManager instance = new ProxyManager();
  }

  static final class ProxyState
  {
    public boolean allowProxy = false;
    public boolean apnProxy = false;

    public ProxyState()
    {
      // On WAP both flags default to true; recordProxy overwrites both fields of its records, so
      // only lazily created states keep this default.
      if (DownloadManager2.isWap())
      {
        this.allowProxy = true;
        this.apnProxy = true;
      }
    }

    public final boolean equals(Object other)
    {
      if (this == other)
        return true;
      if ((other != null) && ((other instanceof ProxyState)))
      {
        ProxyState otherState = (ProxyState)other;
        if ((this.allowProxy == otherState.allowProxy) && (this.apnProxy == otherState.apnProxy))
          return true;
      }
      return false;
    }

    public final int hashCode()
    {
      // Depends only on the two flags, like equals; for example allowProxy true and apnProxy false
      // give (1 + 527) * 31 + 0 = 16368.
      return ((this.allowProxy ? 1 : 0) + 527) * 31 + (this.apnProxy ? 1 : 0);
    }
  }
}
