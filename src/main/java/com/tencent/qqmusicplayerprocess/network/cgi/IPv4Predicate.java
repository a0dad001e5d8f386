/*
 * Backs CgiDnsManager.isV4Domain: accepts a DomainInfo whose domain field HostUtil.isIPv4 accepts,
 * casting the argument without a check.
 */
package com.tencent.qqmusicplayerprocess.network.cgi;

import com.tencent.qqmusic.module.common.functions.Predicate;
import com.tencent.qqmusic.module.common.network.schedule.DomainInfo;
import com.tencent.qqmusic.module.common.url.HostUtil;

final class IPv4Predicate<T> implements Predicate {
  public static final IPv4Predicate INSTANCE = new IPv4Predicate<>();
  
  @Override
  public final boolean apply(Object it) {
    return HostUtil.isIPv4(((DomainInfo) it).domain);
  }
}
