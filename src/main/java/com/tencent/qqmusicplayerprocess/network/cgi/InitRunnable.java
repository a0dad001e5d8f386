/*
 * Startup task queued by CgiDnsManager: under the manager lock it reads the cache for the current
 * network id and inits each source, then clears overdue entries outside the lock.
 */
package com.tencent.qqmusicplayerprocess.network.cgi;

import com.tencent.qqmusicplayerprocess.network.dns.source.BaseDnsSource;
import com.media.cyclone.CycloneLog;

final class InitRunnable implements Runnable {
  public static final InitRunnable INSTANCE = new InitRunnable();
  
  @Override
  public final void run() {
    synchronized (CgiDnsManager.getLock()) {
      CgiDnsManager.getCache().read(CgiDnsManager.getCurrentNetId());
      for (BaseDnsSource source : CgiDnsManager.getSources())
        source.onInit(); 
      CycloneLog.INSTANCE.info("CgiDnsManager", "[init] fetch sp finish");
    } 
    DnsCache.clearOverdueMap();
  }
}
