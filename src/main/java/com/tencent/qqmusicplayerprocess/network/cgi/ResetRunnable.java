/*
 * Carries both flags into CgiDnsManager.reset so the reset runs on the background pool; network
 * callbacks queue it with force false and cacheCurrent true.
 */
package com.tencent.qqmusicplayerprocess.network.cgi;

final class ResetRunnable implements Runnable {
  final boolean force;
  
  final boolean cacheCurrent;
  
  ResetRunnable(boolean force, boolean cacheCurrent) {
    this.force = force;
    this.cacheCurrent = cacheCurrent;
  }
  
  @Override
  public final void run() {
    CgiDnsManager.reset(this.force, this.cacheCurrent);
  }
}
