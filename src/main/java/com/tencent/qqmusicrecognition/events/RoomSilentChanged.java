/*
 * Carries a room id and the new silent flag as final public fields, fixed at construction.
 */
package com.tencent.qqmusicrecognition.events;

import com.tencent.framework.bus.BaseBusMessage;

/**
 * 房间的免打扰信息发生了变化
 */
public final class RoomSilentChanged extends BaseBusMessage {
    public final String roomId;
    public final boolean silent;

    public RoomSilentChanged(String roomId, boolean silent) {
        super();
        this.roomId = roomId;
        this.silent = silent;
    }

}
