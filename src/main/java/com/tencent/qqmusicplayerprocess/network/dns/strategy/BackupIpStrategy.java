package com.tencent.qqmusicplayerprocess.network.dns.strategy;

import kotlin.Metadata;

import java.util.concurrent.TimeUnit;

@Metadata(mv = {1, 1, 13}, d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\t\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \r2\u00020\u0001:\u0001\rB\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0007\u001a\u00020\bH\u0002J\u0010\u0010\t\u001a\u00020\b2\b\u0010\n\u001a\u0004\u0018\u00010\u000bJ\b\u0010\f\u001a\u00020\bH\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u000e", d2 = {"Lcom/tencent/qqmusicplayerprocess/network/dns/strategy/BackupIpStrategy;",
        "", "()V", "enable", "Ljava/util/concurrent/atomic/AtomicBoolean;", "lastCheckTime", "", "addBackupIp", "",
        "check", "ipInfo", "Lcom/tencent/qqmusic/module/common/network/schedule/DomainInfo;", "checkNet", "Companion",
        "lib_release"})
public final class BackupIpStrategy {

    public static final Companion Companion;

    private static final long CHECK_INTERVAL = TimeUnit.MINUTES.toMillis(10L);

    static {
        Companion = new Companion((byte) 0);
    }

    @Metadata(mv = {1, 1, 13}, d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\t\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\fR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\r", d2 = {"Lcom/tencent/qqmusicplayerprocess/network/dns/strategy/BackupIpStrategy$Companion;",
            "", "()V", "CHECK_INTERVAL", "", "ERROR_IP_SCORE", "", "TAG", "", "isErrorInfo", "", "ipInfo",
            "Lcom/tencent/qqmusic/module/common/network/schedule/DomainInfo;", "lib_release"})
    public static final class Companion {
        private Companion() {
        }

        // Takes the place of Kotlin's synthetic constructor marker.
        public Companion(byte marker) {
            this();
        }
    }
}
