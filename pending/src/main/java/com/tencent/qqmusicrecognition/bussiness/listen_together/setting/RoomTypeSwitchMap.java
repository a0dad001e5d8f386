/*
 * Builds three lookup tables indexed by RoomType ordinal, each marking Couple with 1 and leaving
 * every other constant at 0, so a switch can branch on the table value instead of the enum.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.setting;

import com.tencent.qqmusicrecognition.bussiness.listen_together.data.RoomType;

import kotlin.Metadata;

/**
 * Ordinal lookup tables for the switches over {@link RoomType}.
 */
@Metadata(mv = {1, 4, 1})
public final class RoomTypeSwitchMap {
    // Sized to the number of RoomType constants so every ordinal has a slot, with unset slots
    // defaulting to 0.
    public static final int[] $SwitchMap$com$tencent$qqmusicrecognition$bussiness$listen_together$data$RoomType = new int[RoomType.values().length];
    public static final int[] $SwitchMap$com$tencent$qqmusicrecognition$bussiness$listen_together$data$RoomType$;
    public static final int[] $SwitchMap$com$tencent$qqmusicrecognition$bussiness$listen_together$data$RoomType$$;

    static {
        // A lookup for Couple yields 1, and any other type yields 0.
        $SwitchMap$com$tencent$qqmusicrecognition$bussiness$listen_together$data$RoomType[RoomType.Couple.ordinal()] = 1;
        $SwitchMap$com$tencent$qqmusicrecognition$bussiness$listen_together$data$RoomType$ = new int[RoomType.values().length];
        $SwitchMap$com$tencent$qqmusicrecognition$bussiness$listen_together$data$RoomType$[RoomType.Couple.ordinal()] = 1;
        // Filled the same way as the other two tables.
        $SwitchMap$com$tencent$qqmusicrecognition$bussiness$listen_together$data$RoomType$$ = new int[RoomType.values().length];
        $SwitchMap$com$tencent$qqmusicrecognition$bussiness$listen_together$data$RoomType$$[RoomType.Couple.ordinal()] = 1;
    }
}
