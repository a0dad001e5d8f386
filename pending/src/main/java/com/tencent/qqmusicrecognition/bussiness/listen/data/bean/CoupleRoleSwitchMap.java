/*
 * Maps each RoomType ordinal to a switch case number, so code can branch on room type by indexing
 * this array.
 */
package com.tencent.qqmusicrecognition.bussiness.listen.data.bean;

import com.tencent.qqmusicrecognition.bussiness.listen_together.data.RoomType;

import kotlin.Metadata;

@Metadata(mv = {1, 4, 1})
public final class CoupleRoleSwitchMap {
    // Sized to the enum's value count, so any ordinal is a valid index; unset entries stay 0 and
    // match no case.
    public static final int[] $SwitchMap$com$tencent$qqmusicrecognition$bussiness$listen_together$data$RoomType = new int[RoomType.values().length];

    static {
        $SwitchMap$com$tencent$qqmusicrecognition$bussiness$listen_together$data$RoomType[RoomType.Couple.ordinal()] = 1;
    }
}
