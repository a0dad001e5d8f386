package com.tencent.qqmusicrecognition.bussiness.listen_together.tab;

import com.tencent.framework.bus.IBusMessage;
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.ChatMessage;

import e.g.b.k;

public final class MarkMessageRead implements IBusMessage {
    final ChatMessage chatMessage;

    public MarkMessageRead(ChatMessage chatMessage) {
        this.chatMessage = chatMessage;
    }

    /**
     * Equal when it is the same instance, or another MarkMessageRead whose chatMessage k.v accepts
     * as matching.
     */
    public final boolean equals(Object other) {
        if (MarkMessageRead.this != other) {
            if (other instanceof MarkMessageRead) {
                if (k.v(chatMessage,
                        ((MarkMessageRead) other).chatMessage)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Hashes the same field equals compares, with 0 for a null message.
     */
    public final int hashCode() {
        ChatMessage message = chatMessage;
        return message != null ? message.hashCode() : 0;
    }

    public final String toString() {
        return ("MarkMessageRead(chatMessage=" + chatMessage) + ")";
    }
}
