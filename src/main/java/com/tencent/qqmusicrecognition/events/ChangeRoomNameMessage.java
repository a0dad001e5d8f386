package com.tencent.qqmusicrecognition.events;

import com.tencent.framework.bus.BaseBusMessage;

/**
 * Posted on the default bus once the room named by roomId has been renamed to roomName.
 */
public final class ChangeRoomNameMessage extends BaseBusMessage {
    public final String roomId;
    public final String roomName;

    public ChangeRoomNameMessage(String roomId, String roomName) {
        super();
        this.roomId = roomId;
        this.roomName = roomName;
    }
}
