package com.tencent.qqmusicrecognition.events;

import com.tencent.framework.bus.BaseBusMessage;

/**
 * Posted on the default bus for each song taken out of the user's scout list; id is the song's id.
 */
public final class DeleteEvent extends BaseBusMessage {
    public final int id;

    public DeleteEvent(int id) {
        super();
        this.id = id;
    }
}
