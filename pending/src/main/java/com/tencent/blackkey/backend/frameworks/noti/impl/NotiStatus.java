package com.tencent.blackkey.backend.frameworks.noti.impl;

import com.tencent.blackkey.backend.frameworks.noti.INotiStatus;
import com.tencent.blackkey.backend.frameworks.noti.NotiStatusEvent;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

@Metadata(mv = {1, 1, 16}, d1 = {"\0\u0012\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\b&\u0018\0*\b\b\0\u0010\u0001*\u00020\u00022\b\u0012\u0004\u0012\u0002H\u00010\u00032\u00020\u0002:\u0005\u0005\u0006\u0007\b\tB\u0005\u00a2\u0006\u0002\u0010\u0004\u00a8\u0006\n"}, d2 = {"Lcom/tencent/blackkey/backend/frameworks/noti/impl/NotiStatus;", "T", "Ljava/io/Serializable;", "Lcom/tencent/blackkey/backend/frameworks/noti/INotiStatus;", "()V", "CheckedBefore", "Gone", "NumberUpdate", "Show", "ShowText", "noti_release"})
public abstract class NotiStatus<T extends Serializable> implements INotiStatus<T>, Serializable {
    @Override
    public final boolean passThrough(NotiStatusEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        Intrinsics.checkParameterIsNotNull(event, "event");
        return false;
    }

    @Metadata(mv = {1, 1, 16}, d1 = {"\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0010\u000b\n\u0002\b\u0003\b\u00c6\u0002\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0003R\u0014\u0010\u0004\u001a\u00020\u0002X\u0096D\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006R\u0014\u0010\u0007\u001a\u00020\bX\u0096D\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\n\u00a8\u0006\u000b"}, d2 = {"Lcom/tencent/blackkey/backend/frameworks/noti/impl/NotiStatus$Show;", "Lcom/tencent/blackkey/backend/frameworks/noti/impl/NotiStatus;", "", "()V", "data", "getData", "()Ljava/lang/Integer;", "visible", "", "getVisible", "()Z", "noti_release"})
    public static final class ShowStatus extends NotiStatus<Integer> {
        private static boolean visible = true;
        public static final ShowStatus INSTANCE;

        private ShowStatus() {}

        @Override
        public final boolean getVisible() {
            return visible;
        }

        static {
            INSTANCE = new ShowStatus();
            visible = true;
        }
    }

    @Metadata(mv = {1, 1, 16}, d1 = {"\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0010\u000b\n\u0002\b\u0003\b\u00c6\u0002\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0003R\u0014\u0010\u0004\u001a\u00020\u0002X\u0096D\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006R\u0014\u0010\u0007\u001a\u00020\bX\u0096D\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\n\u00a8\u0006\u000b"}, d2 = {"Lcom/tencent/blackkey/backend/frameworks/noti/impl/NotiStatus$Gone;", "Lcom/tencent/blackkey/backend/frameworks/noti/impl/NotiStatus;", "", "()V", "data", "getData", "()Ljava/lang/String;", "visible", "", "getVisible", "()Z", "noti_release"})
    public static final class GoneStatus extends NotiStatus<String> {
        private static final boolean visible = false;
        private static final String data = "";
        public static final GoneStatus INSTANCE;

        private GoneStatus() {}

        @Override
        public final boolean getVisible() {
            return visible;
        }

        static {
            INSTANCE = new GoneStatus();
        }
    }
}
