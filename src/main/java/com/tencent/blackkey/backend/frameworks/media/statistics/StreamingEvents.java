package com.tencent.blackkey.backend.frameworks.media.statistics;

import android.os.Bundle;

import com.tencent.blackkey.backend.frameworks.statistics.ITracker;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class StreamingEvents implements ITracker.Event {
    private final boolean afterUid;
    private final boolean critical;
    private final String id;

    public static abstract class Stream extends StreamingEvents {
        private final Map<String, String> data;
        private final Map<String, String> extra = new LinkedHashMap<>();

        public Stream(String key, Bundle bundle, Function1<? super String, Boolean> contain) {
            super(key, false, false, 6);
            Intrinsics.checkParameterIsNotNull(key, "key");
            Intrinsics.checkParameterIsNotNull(bundle, "bundle");
            Intrinsics.checkParameterIsNotNull(contain, "contain");
            Map<String, String> linkedHashMap = new LinkedHashMap<>();
            for (String name : bundle.keySet()) {
                Intrinsics.checkExpressionValueIsNotNull(name, "s");
                if (contain.invoke(name).booleanValue()) {
                    Object value = bundle.get(name);
                    if (value != null) {
                        linkedHashMap.put(name, value.toString());
                    }
                }
            }
            this.data = linkedHashMap;
        }

        @Override
        public final Map<String, String> getExtra() {
            return this.extra;
        }

        @Override
        public final Map<String, String> getData() {
            return this.data;
        }
    }

    public static abstract class MediaPlayStream extends Stream {
        public MediaPlayStream(String key, Bundle bundle) {
            super(key, bundle, ContainAllKeys.INSTANCE);
            Intrinsics.checkParameterIsNotNull(key, "key");
            Intrinsics.checkParameterIsNotNull(bundle, "bundle");
        }
    }

    public static final class AudioPlayStream extends MediaPlayStream {
        public AudioPlayStream(Bundle bundle) {
            super("songplay", bundle);
            Intrinsics.checkParameterIsNotNull(bundle, "bundle");
        }
    }

    private StreamingEvents(String id, boolean critical, boolean afterUid) {
        this.id = id;
        this.critical = critical;
        this.afterUid = afterUid;
    }

    // Both flags fall back to false; the mask is ignored.
    StreamingEvents(String id, boolean critical, boolean afterUid, int mask) {
        this(id, false, false);
    }

    @Override
    public final boolean getCritical() {
        return this.critical;
    }

    @Override
    public final boolean getAfterUid() {
        return this.afterUid;
    }

    @Override
    public final String getId() {
        return this.id;
    }
}
