package com.f.cyclone.builder;

import com.media.cyclone.Cyclone;
import com.tencent.qqmusicplayerprocess.network.dns.source.CgiAccessExpress;
import com.tencent.qqmusicplayerprocess.network.dns.source.MusicCgiDns;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 13}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0003\u001a\u00020\u0004J\u0006\u0010\u0005\u001a\u00020\u0004\u00a8\u0006\u0006", d2 = {"Lcom/lordaren/cyclone/builder/CycloneStatus;", "", "()V", "useIPv6", "", "useNewDomain", "lib_release"})
public final class CycloneStatus {
    public static boolean useIPv6() {
        // An explicit setting wins; otherwise follow the last access info.
        Boolean flag = Cyclone.getCurrent().forceUseIpv6();
        CgiAccessExpress access = MusicCgiDns.INSTANCE.lastAccessInfo();
        boolean result = access != null && access.ipType == 1;
        if (flag == null) {
            return result;
        }
        return flag.booleanValue();
    }
}
