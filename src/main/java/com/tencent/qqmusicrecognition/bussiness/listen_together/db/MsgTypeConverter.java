/*
 * Converts MsgType values to and from text for storage: toInt returns the constant's text form,
 * and fromInt looks it up with valueOf, which throws for any name that matches no constant.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.db;

import com.tencent.qqmusicrecognition.bussiness.listen_together.data.MsgType;

public final class MsgTypeConverter {

    public static final Companion Companion = new Companion((byte) 0);

    // Stored as the enum constant's name.
    public static final String toInt(MsgType roomType) {
        return roomType.toString();
    }

    public static final MsgType fromInt(String type) {
        return MsgType.valueOf(type);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b2) {
            this();
        }
    }
}
