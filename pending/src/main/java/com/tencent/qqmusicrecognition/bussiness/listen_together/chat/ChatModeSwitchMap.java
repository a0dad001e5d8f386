/*
 * Maps each RoomType to a case number through an array indexed by ordinal, which is filled once
 * when the class loads.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.chat;

import com.tencent.qqmusicrecognition.bussiness.listen_together.data.RoomType;

import e.n_2;

@n_2(ahP = {1, 4, 1})
public final class ChatModeSwitchMap {
    // Any RoomType not set below keeps the default value 0.
    public static final int[] $SwitchMap$com$tencent$qqmusicrecognition$bussiness$listen_together$model$RoomType = new int[RoomType.values().length];

    static {
        $SwitchMap$com$tencent$qqmusicrecognition$bussiness$listen_together$model$RoomType[RoomType.Couple.ordinal()] = 1;
        $SwitchMap$com$tencent$qqmusicrecognition$bussiness$listen_together$model$RoomType[RoomType.Common.ordinal()] = 2;
    }

    public ChatModeSwitchMap() {
    }
}
