package com.network.cyclone.builder.controller;

import com.media.cyclone.Cyclone;
import com.tencent.qqmusic.module.common.flow.ConditionUtils;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 13}, d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0007\n\u0002\u0010\b\n\u0002\b\u0003\b\u0016\u0018\0 \u00122\u00020\u0001:\u0001\u0012B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0018\u0010\u0003\u001a\u0012\u0012\u0004\u0012\u00020\u00050\u0004j\b\u0012\u0004\u0012\u00020\u0005`\u0006H\u0016J\b\u0010\u0007\u001a\u00020\bH\u0016J\b\u0010\t\u001a\u00020\u0005H\u0016J#\u0010\n\u001a\u0002H\u000b\"\u0004\b\0\u0010\u000b2\u0006\u0010\f\u001a\u0002H\u000b2\u0006\u0010\r\u001a\u0002H\u000bH\u0002\u00a2\u0006\u0002\u0010\u000eJ\b\u0010\u000f\u001a\u00020\u0010H\u0016J\b\u0010\u0011\u001a\u00020\u0010H\u0016\u00a8\u0006\u0013", d2 = {"Lcom/lordaren/cyclone/builder/controller/ProcessController;", "", "()V", "allLogMidName", "Ljava/util/ArrayList;", "", "Lkotlin/collections/ArrayList;", "isMain", "", "logMidName", "mainOrPlay", "T", "main", "play", "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;", "ridDiff", "", "traceIdDiff", "Companion", "lib_release"})
public class ProcessController {
    public static final Companion Companion = new Companion((byte) 0);

    @Metadata(mv = {1, 1, 13}, d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0004\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0007X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0007X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u0007X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u000b", d2 = {"Lcom/lordaren/cyclone/builder/controller/ProcessController$Companion;", "", "()V", "LOG_MID_NAME_MAIN", "", "LOG_MID_NAME_PLAY", "REQUEST_DIFF_MAIN", "", "REQUEST_DIFF_OTHER", "TRACE_DIFF_MAIN", "TRACE_DIFF_OTHER", "lib_release"})
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(byte b) {
            this();
        }
    }

    public static boolean isMain() {
        return Cyclone.getEnv().isMainProcess;
    }

    public final <T> T mainOrPlay(T main, T play) {
        return ConditionUtils.ternary(isMain(), main, play);
    }
}
