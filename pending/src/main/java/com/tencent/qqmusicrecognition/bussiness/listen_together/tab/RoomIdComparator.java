package com.tencent.qqmusicrecognition.bussiness.listen_together.tab;

import com.tencent.qqmusicrecognition.bussiness.listen_together.data.ChatRoomInfo;

import e.n.m;

import java.util.Comparator;

final class RoomIdComparator<T> implements Comparator<T> {

    public static final RoomIdComparator INSTANCE = new RoomIdComparator();

    /**
     * Compares two ChatRoomInfoForTab entries by the value m.kt returns for their roomId.
     */
    public int compare(Object obj, Object obj2) {
        ChatRoomInfo first = (ChatRoomInfoForTab) obj;
        ChatRoomInfo second = (ChatRoomInfoForTab) obj2;
        Long firstId = m.kt(first.roomId);
        long secondValue = -1;
        // An id for which m.kt returns null counts as -1, on either side.
        long firstValue = firstId != null ? firstId.longValue() : secondValue;
        Long secondId = m.kt(second.roomId);
        if (secondId != null) {
            secondValue = secondId.longValue();
        }
        // The difference is negated, reversing the order its sign alone would give.
        return ((int) (firstValue - secondValue)) * -1;
    }
}
