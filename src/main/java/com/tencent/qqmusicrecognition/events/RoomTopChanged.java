/*
 * Carries a room id and the new top flag as final public fields, fixed at construction.
 */
package com.tencent.qqmusicrecognition.events;

import com.tencent.framework.bus.BaseBusMessage;

/**
 * 房间的top状态发生了变化
 */
public final class RoomTopChanged extends BaseBusMessage {
    public final boolean newTop;
    public final String roomId;

    public RoomTopChanged(String roomId, boolean newTop) {
        super();
        this.roomId = roomId;
        this.newTop = newTop;
    }

}
