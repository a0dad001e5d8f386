package com.tencent.qqmusicrecognition.events;

import com.tencent.framework.bus.BaseBusMessage;

/**
 * Posted (sticky) when an invite link with its code opens the rooms page.
 */
public final class RoomInviteEvent extends BaseBusMessage {
    public final String code;

    public RoomInviteEvent(String code) {
        super();
        this.code = code;
    }
}
