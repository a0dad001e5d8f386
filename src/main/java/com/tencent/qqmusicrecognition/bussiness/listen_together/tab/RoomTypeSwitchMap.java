/*
 * Maps each RoomType ordinal to a case number for switch statements: Couple gives 1, Common gives
 * 2, and any other type stays 0.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.tab;

import com.tencent.qqmusicrecognition.bussiness.listen_together.data.RoomType;

public final class RoomTypeSwitchMap {
    public static final int[] $SwitchMap$com$tencent$qqmusicrecognition$bussiness$listen_together$data$RoomType = new int[RoomType.values().length];

    static {
        $SwitchMap$com$tencent$qqmusicrecognition$bussiness$listen_together$data$RoomType[RoomType.Couple.ordinal()] = 1;
        $SwitchMap$com$tencent$qqmusicrecognition$bussiness$listen_together$data$RoomType[RoomType.Common.ordinal()] = 2;
    }
}
