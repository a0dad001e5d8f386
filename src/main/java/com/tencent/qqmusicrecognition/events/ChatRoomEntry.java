package com.tencent.qqmusicrecognition.events;

import com.tencent.framework.bus.BaseBusMessage;

/**
 * Posted (sticky) to enter the chat room roomId once the rooms page is open.
 */
public final class ChatRoomEntry extends BaseBusMessage {
    public final String roomId;

    public ChatRoomEntry(String roomId) {
        super();
        this.roomId = roomId;
    }
}
