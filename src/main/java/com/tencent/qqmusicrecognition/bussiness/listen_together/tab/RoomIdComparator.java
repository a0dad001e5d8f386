package com.tencent.qqmusicrecognition.bussiness.listen_together.tab;

import com.tencent.qqmusicrecognition.bussiness.listen_together.data.ChatRoomInfo;

import kotlin.text.StringsKt;

import java.util.Comparator;

final class RoomIdComparator<T> implements Comparator<T> {

    public static final RoomIdComparator INSTANCE = new RoomIdComparator();

    /**
     * Compares two ChatRoomInfoForTab entries by the number in their roomId.
     */
    public int compare(Object o1, Object o2) {
        ChatRoomInfo first = (ChatRoomInfoForTab) o1;
        ChatRoomInfo second = (ChatRoomInfoForTab) o2;
        Long firstId = StringsKt.toLongOrNull(first.roomId);
        long secondValue = -1;
        // An id that is not a number counts as -1, on either side.
        long firstValue = firstId != null ? firstId.longValue() : secondValue;
        Long secondId = StringsKt.toLongOrNull(second.roomId);
        if (secondId != null) {
            secondValue = secondId.longValue();
        }
        // The ids are compared in reverse, so the larger id comes first.
        return Long.compare(secondValue, firstValue);
    }
}
