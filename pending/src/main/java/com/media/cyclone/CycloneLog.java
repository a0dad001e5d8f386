package com.media.cyclone;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 13}, d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u0010\u0010\u0003\u001a\u00020\08\u0006X\u0087\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0004"}, d2 = {"Lcom/lordaren/cyclone/CycloneLog;", "Lcom/tencent/qqmusic/component/log/Logger;", "()V", "p", "lib_release"})
public final class CycloneLog extends com.tencent.qqmusic.c.a.Logger {
    public static final com.media.cyclone.CycloneLog INSTANCE;
    public static final com.media.cyclone.CycloneLog DEFAULT;
    
    private CycloneLog() {
        super("cyclone");
    }
    
    static {
        INSTANCE = new com.media.cyclone.CycloneLog();
        DEFAULT = INSTANCE;
    }
}
