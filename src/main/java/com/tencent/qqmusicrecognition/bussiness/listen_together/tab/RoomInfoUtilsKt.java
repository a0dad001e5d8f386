/*
 * Helpers over lists of tab rooms: a lookup by roomId, and a copy sorted newest message first.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.tab;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class RoomInfoUtilsKt {
    /**
     * Returns the first room whose roomId equals roomId, or null when none matches or the list is
     * empty.
     */
    public static final ChatRoomInfoForTab findRoomInfo(List<ChatRoomInfoForTab> receiver,
            String roomId) {
        return findRoomById(receiver, roomId);
    }

    static final List<ChatRoomInfoForTab> sortByLastMsgTimestamp(
            List<ChatRoomInfoForTab> receiver) {
        // Returns a new sorted list and leaves the receiver as it was; the sort is stable, so
        // rooms with equal times keep their order.
        return CollectionsKt.sortedWith(receiver,
                LastMsgTimeComparator.INSTANCE);
    }

    static final ChatRoomInfoForTab findRoomById(List<ChatRoomInfoForTab> receiver,
            String roomId) {
        // A linear scan that returns the first match; a null roomId matches a room whose roomId is
        // also null, because areEqual treats two nulls as equal.
        for (ChatRoomInfoForTab chatRoomInfoForTab : receiver) {
            if (Intrinsics.areEqual(roomId, chatRoomInfoForTab.roomId)) {
                return chatRoomInfoForTab;
            }
        }
        return null;
    }
}
