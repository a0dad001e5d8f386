/*
 * Orders ChatRoomInfoForTab entries by the send time of each room's latest message, newest first;
 * sortByLastMsgTimestamp sorts with the shared INSTANCE.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.tab;

import com.tencent.qqmusicrecognition.bussiness.listen_together.data.ChatMessage;

import java.util.Comparator;

final class LastMsgTimeComparator<T> implements Comparator<T> {

    public static final LastMsgTimeComparator INSTANCE = new LastMsgTimeComparator();

    public int compare(Object o1, Object o2) {
        ChatRoomInfoForTab first = (ChatRoomInfoForTab) o1;
        ChatRoomInfoForTab second = (ChatRoomInfoForTab) o2;
        ChatMessage firstMessage = first.latestMessage;
        // A room with no latest message counts as time 0, so it sorts after every room whose send
        // time is positive.
        long firstTime = firstMessage != null ? firstMessage.sendTime : 0;
        ChatMessage secondMessage = second.latestMessage;
        // The operands are swapped, so newer messages sort first.
        return Long.compare((secondMessage != null ? secondMessage.sendTime : 0), firstTime);
    }
}
