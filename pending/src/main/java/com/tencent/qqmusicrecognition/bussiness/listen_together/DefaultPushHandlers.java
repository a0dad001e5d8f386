/*
 * Supplies the default push handlers as a stateless zero-argument Kotlin function; each invoke
 * builds a new mutable list with a chat-message, room-set and push-song handler, in that order.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DefaultPushHandlers extends Lambda implements Function0 {
    public static final DefaultPushHandlers INSTANCE = new DefaultPushHandlers();

    @Override
    public final List<PushHandler> invoke() {
        List arrayList = new ArrayList();
        arrayList.add(new ChatMessageHandler());
        arrayList.add(new RoomSetHandler());
        arrayList.add(new PushSongHandler());
        return arrayList;
    }

    DefaultPushHandlers() {
        // Arity 0 matches Function0.
        super(0);
    }
}
