package com.tencent.qqmusicrecognition.bussiness.listen_together.db;

import com.tencent.qqmusicrecognition.bussiness.listen_together.data.RoomType;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 4, 1}, d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\b\0\u0018\0 \u00032\u00020\u0001:\u0001\u0003B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004", d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/listen_together/db/RoomTypeConverter;", "", "()V", "Companion", "app_release"})
public final class RoomTypeConverter {
    public static final Companion companion = new Companion((byte) 0);

    @Metadata(mv = {1, 4, 1}, d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0007J\u0010\u0010\u0007\u001a\u00020\u00062\u0006\u0010\b\u001a\u00020\u0004H\u0007\u00a8\u0006\t", d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/listen_together/db/RoomTypeConverter$Companion;", "", "()V", "fromInt", "Lcom/tencent/qqmusicrecognition/bussiness/listen_together/data/RoomType;", "type", "", "toInt", "roomType", "app_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }

    public static final String roomTypeToString(RoomType roomType) {
        Intrinsics.checkNotNullParameter(roomType, "roomType");
        return roomType.toString();
    }

    public static final RoomType fromString(String type) {
        Intrinsics.checkNotNullParameter(type, "type");
        return RoomType.valueOf(type);
    }
}
