package com.lordaren.cyclone.cache;

import com.tencent.qqmusic.module.common.sp.SimpleSp;

@kotlin.Metadata(mv = {1, 1, 13}, d1 = {"\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\n\n\u0002\u0018\u0002\n\0\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u000e\u001a\u00020\u000fR\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0010"}, d2 = {"Lcom/lordaren/cyclone/cache/CycloneSP;", "", "()V", "KEY_FROZEN_FAIL_COUNT", "", "KEY_FROZEN_PASSIVE", "KEY_FROZEN_TIME_MAX", "KEY_FROZEN_TIME_MIN", "KEY_FROZEN_TIME_STEP", "KEY_MDC_FAIL", "KEY_MDC_SUCCESS", "KEY_MDC_TIMEOUT", "KEY_WID_CACHE", "NAME", "get", "Lcom/tencent/qqmusic/module/common/sp/SimpleSp;", "lib_release"})
public final class CycloneSP {
    
    public static final com.lordaren.cyclone.cache.CycloneSP INSTANCE = new com.lordaren.cyclone.cache.CycloneSP();
    
    public static com.tencent.qqmusic.module.common.sp.SimpleSp get() {
        // 4 is Context.MODE_MULTI_PROCESS
        return SimpleSp.get("Cyclone", 4);
    }
    
    private CycloneSP() {
        super();
    }
}
