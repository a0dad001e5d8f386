/*
 * Gives each DrumType a small case number through an array indexed by the constant's ordinal, so
 * code can branch on HIHAT, KICK and SNARE without relying on the enum's declaration order.
 */
package com.tencent.qqmusicrecognition.bussiness.haptics.core;

import com.tencent.qqmusicrecognition.bussiness.haptics.model.DrumType;
import kotlin.Metadata;

@Metadata(mv = {1, 4, 1})
public final class HihatKickSnareSwitchMap {
    // Maps DrumType ordinals to switch case indices
    public static final int[] $SwitchMap$com$tencent$qqmusicrecognition$bussiness$haptics$lib$model$DrumType = new int[DrumType.values().length];

    static {
        // Every other constant, such as UNKNOWN or CUSTOM, keeps the array default 0 and so
        // matches none of these cases.
        $SwitchMap$com$tencent$qqmusicrecognition$bussiness$haptics$lib$model$DrumType[DrumType.HIHAT.ordinal()] = 1;
        $SwitchMap$com$tencent$qqmusicrecognition$bussiness$haptics$lib$model$DrumType[DrumType.KICK.ordinal()] = 2;
        $SwitchMap$com$tencent$qqmusicrecognition$bussiness$haptics$lib$model$DrumType[DrumType.SNARE.ordinal()] = 3;
    }
}
