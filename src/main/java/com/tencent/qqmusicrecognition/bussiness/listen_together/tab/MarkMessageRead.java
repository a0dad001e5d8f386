/*
 * BusMessage value holding a single ChatMessage, with equality, hashing and text all based on that
 * message.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.tab;

import com.tencent.framework.bus.BusMessage;
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.ChatMessage;

import kotlin.jvm.internal.Intrinsics;

public final class MarkMessageRead implements BusMessage {
    /**
     * May be null; equals, hashCode and toString all accept a null message.
     */
    final ChatMessage chatMessage;

    public MarkMessageRead(ChatMessage chatMessage) {
        this.chatMessage = chatMessage;
    }

    /**
     * Equal when it is the same instance, or another MarkMessageRead whose chatMessage is equal.
     */
    public final boolean equals(Object other) {
        if (MarkMessageRead.this != other) {
            if (other instanceof MarkMessageRead) {
                if (Intrinsics.areEqual(chatMessage,
                        ((MarkMessageRead) other).chatMessage)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        ChatMessage message = chatMessage;
        // A null message hashes to 0, which agrees with equals, since equals counts two null
        // messages as equal.
        return message != null ? message.hashCode() : 0;
    }

    public final String toString() {
        return ("MarkMessageRead(chatMessage=" + chatMessage) + ")";
    }
}
